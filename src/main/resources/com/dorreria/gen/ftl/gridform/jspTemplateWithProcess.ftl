<#include "jspTemplate.ftl">
