/*
 * ArchiveState records, for each archive year and award pair, a last-update value. Its string key
 * is built by generateId from the archive id and award id. Both constructors derive the key this
 * way, so lookups should use generateId with the same two numbers.
 */
package de.brarilin.awards.model.backend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.model.Award;

@DatabaseTable(tableName = "ArchiveState")
public class ArchiveState {


    @DatabaseField(id = true, canBeNull = false)
    private String id;

    @DatabaseField(canBeNull = false, foreign = true)
    private Archive archive;

    @DatabaseField(canBeNull = false, foreign = true)
    private Award award;

    /**
     * Defaults to 0 in the table when no value is supplied.
     */
    @DatabaseField(canBeNull = false, defaultValue = "0")
    private long lastUpdate;

    ArchiveState() {
    }

    public ArchiveState(int onArchiveYear, Award forAward, long lastUpdate) {
        // Builds a new in-memory Archive for the year; it is not loaded from the database.
        this(new Archive(onArchiveYear), forAward, lastUpdate);
    }

    public ArchiveState(Archive forArchive, Award forAward, long lastUpdate) {
        this.id = ArchiveState.generateId(forArchive.getId(), forAward.getId());
        this.archive = forArchive;
        this.award = forAward;
        this.lastUpdate = lastUpdate;
    }

    /**
     * Joins the decimal digits with no separator; for example, archive 2015 with award 3 gives
     * "20153".
     */
    public static String generateId(int archiveYearOrId, int awardId) {
        return "" + archiveYearOrId + awardId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Archive getArchive() {
        return archive;
    }

    public void setArchive(Archive archive) {
        this.archive = archive;
    }

    public Award getAward() {
        return award;
    }

    public void setAward(Award award) {
        this.award = award;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

}
