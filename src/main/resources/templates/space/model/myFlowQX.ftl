<div class="my-flow-qx"></div>
