// ${table.description}: page-specific additions
