package com.eldatia.jjreaxm.app.pdu.base;

/**
 * A view model that fills its fields from the data pool.
 */
public abstract class ApiStructure {
    public abstract void load();
}
