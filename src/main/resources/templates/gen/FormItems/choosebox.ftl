<input type="hidden" id="${item.id}" name="${item.name}" value="${data[item.name]!item.defaultvalue}">
<input type="text" id="${item.id}_TEXT_" value="${data[item.name + "_TEXT_"]}" readonly data-type="${item.itemtype}" data-url="${item.comboUrl}" ${item.htmlattr}>
