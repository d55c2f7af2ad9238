<#include "jsTemplate.ftl">
