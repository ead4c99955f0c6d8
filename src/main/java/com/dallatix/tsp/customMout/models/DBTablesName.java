/*
 * Holds a sheet type's main table name, its per-language table name, and a map from child sheet
 * tag to link table name. The map is returned as stored and may be null.
 */
package com.dallatix.tsp.customMout.models;

import java.util.HashMap;

public class DBTablesName {

    private String dbTableName;
    private String dbTableNameToLanguage;
    private HashMap<String, String> childrenRelations;

    public DBTablesName(String dbTableName, String dbTableNameToLanguage, HashMap<String, String> childrenRelations){
        this.dbTableName = dbTableName;
        this.dbTableNameToLanguage = dbTableNameToLanguage;
        this.childrenRelations = childrenRelations;
    }

    public String getDbTableName() {
        return dbTableName;
    }

    public String getDbTableNameToLanguage() {
        return dbTableNameToLanguage;
    }

    public HashMap<String, String> getDbTableNameChildren() {
        return childrenRelations;
    }
}
