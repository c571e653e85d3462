package com.dornevia.android.sdk.hearigaids.device.personalprograms.db;

import com.dornevia.android.sdk.storage.models.IpData;

import java.util.List;

/**
 * Access to the IpData table, keyed by derivedKey. The implementation is the hand-written
 * {@link IpDataDaoImpl}, which {@link IpDataDatabase} hands out; Room generates none for it.
 */
public abstract class IpDataDao {

    public abstract void insert(IpData ipData);

    public abstract void update(IpData ipData);

    /**
     * Returns null when no row has this key.
     */
    public abstract IpData findByDerivedKey(String derivedKey);

    public abstract void deleteAll();

    public abstract void deleteByDerivedKey(String derivedKey);

    public abstract List<IpData> getAll();

    public abstract void deleteByDerivedKeys(String[] derivedKeys);
}
