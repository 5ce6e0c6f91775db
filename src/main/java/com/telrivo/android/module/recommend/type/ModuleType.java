/*
 * Names the module kinds by the same strings the flexible adapters switch on in a module's kind.
 */
package com.telrivo.android.module.recommend.type;

public enum ModuleType {

    CAROUSEL_MAP("carousel_map"), PALACE_LIST("palace_list"), RECOMMENDED_LIST("recommended_list");

    String type;

    ModuleType(String type) {
        this.type = type;
    }

}
