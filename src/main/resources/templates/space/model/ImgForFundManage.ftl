<div id="imgForFundManage${componentId}" style="height:${contentHeight}"></div>
