/*
 * Declares the Room queries for ProgramPreferences rows, each addressed by derivedKey. These cover
 * single and bulk reads, inserts, updates and deletes, plus two partial updates of the photo and
 * location columns.
 */
package com.dornevia.android.sdk.hearigaids.device.personalprograms.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.dornevia.android.sdk.storage.models.ProgramPreferences;

import java.util.List;

@Dao
public abstract class ProgramPreferencesDao {

    /**
     * Returns null when no row has the key.
     */
    @Query("SELECT * FROM ProgramPreferences WHERE derivedKey == :derivedKey")
    public abstract ProgramPreferences getByDerivedKey(String derivedKey);

    @Query("SELECT * FROM ProgramPreferences")
    public abstract List<ProgramPreferences> getAll();

    // -181.0 marks a preference without a stored location
    @Query("SELECT * FROM ProgramPreferences WHERE latitude <> -181.0 AND derivedKey IN (:derivedKeys)")
    public abstract List<ProgramPreferences> getByDerivedKeys(String[] derivedKeys);

    @Insert
    public abstract void insert(ProgramPreferences item);

    @Query("DELETE FROM ProgramPreferences")
    public abstract void deleteAll();

    @Update
    public abstract void update(ProgramPreferences item);

    @Query("DELETE FROM ProgramPreferences WHERE derivedKey == :derivedKey")
    public abstract void deleteByDerivedKey(String derivedKey);

    /**
     * Room expands the array into one placeholder per element.
     */
    @Query("DELETE FROM ProgramPreferences WHERE derivedKey IN (:derivedKeys)")
    public abstract void deleteByDerivedKeys(String[] derivedKeys);

    /**
     * Returns how many rows changed, so 0 means no row has that derivedKey.
     */
    @Query("UPDATE ProgramPreferences SET photoUri = :photoUri WHERE derivedKey == :derivedKey")
    public abstract int updatePhotoUri(String derivedKey, String photoUri);

    /**
     * The parameter order is longitude then latitude, while getByDerivedKeys tells a stored
     * location apart by latitude alone.
     */
    @Query("UPDATE ProgramPreferences SET longitude = :lng, latitude = :lat WHERE derivedKey == :derivedKey")
    public abstract int updateLocation(String derivedKey, Double lng, Double lat);
}
