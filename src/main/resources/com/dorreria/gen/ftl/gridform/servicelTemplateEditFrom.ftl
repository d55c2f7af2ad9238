<#include "servicelTemplate.ftl">
