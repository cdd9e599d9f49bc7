/*
 * Lazily created singleton that so far holds no state besides a logger; the private constructor
 * only records an entry trace, so getInstance is the only way to obtain the object.
 */
package com.torrilor.android.sunshooter.datamanager;

import com.torrilor.android.sunshooter.utilities.RWLogger;

public class SSPersistentStorage {
    private static SSPersistentStorage _spInstance = null;
    private final RWLogger logger = RWLogger.getInstance();

    private SSPersistentStorage() {
        this.logger.method_entry_trace();
    }

    public static SSPersistentStorage getInstance() {
        if ( _spInstance == null ) {
            _spInstance = new SSPersistentStorage();
        }
        return _spInstance;
    }
}
