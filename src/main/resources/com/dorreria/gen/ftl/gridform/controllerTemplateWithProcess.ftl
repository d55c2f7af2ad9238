<#include "controllerTemplate.ftl">
