<div class="my-flow-db"></div>
