<div class="calendar"><p>${.now?string("yyyy-MM-dd")}</p></div>
