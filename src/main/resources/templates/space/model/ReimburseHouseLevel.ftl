<div class="reimburse-house-level"></div>
