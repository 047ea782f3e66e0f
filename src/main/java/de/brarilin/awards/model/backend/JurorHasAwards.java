/*
 * JurorHasAwards is an ORMLite link row assigning a Juror to an Award for a given year, keyed by a
 * caller-supplied string id.
 */
package de.brarilin.awards.model.backend;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Juror;

@DatabaseTable(tableName = "JurorHasAwards")
public class JurorHasAwards {

    @DatabaseField(id = true, canBeNull = false)
    private String id;

    /**
     * Both references are foreign fields that must not be null; only their ids are stored in the
     * row.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private Juror juror;

    @DatabaseField(canBeNull = false, foreign = true)
    private Award inAward;

    /**
     * A required column, and as a primitive int it is 0 if never set.
     */
    @DatabaseField(canBeNull = false)
    private int year;

    public JurorHasAwards() {
    }

    public JurorHasAwards(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Juror getJuror() {
        return juror;
    }

    public void setJuror(Juror juror) {
        this.juror = juror;
    }

    public Award getInAward() {
        return inAward;
    }

    public void setInAward(Award inAward) {
        this.inAward = inAward;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
