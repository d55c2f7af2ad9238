<div class="reimburse-reminder">
<ul><#list financeMoneyInfo.financeMoneyList as m><li><#list m?keys as k>${m[k]} </#list></li></#list></ul>
<p><#if financeMoneyInfo.financeMoneyNow??><#list financeMoneyInfo.financeMoneyNow?keys as k>${financeMoneyInfo.financeMoneyNow[k]} </#list></#if></p>
</div>
