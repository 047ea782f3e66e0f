/*
 * Maps one row of the ScoreCards table through ORMLite. Each row holds a criterium name, an
 * integer score and an info text, keyed by an id the caller supplies.
 */
package de.brarilin.awards.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One criterium of a winner's score card with its score.
 */
@DatabaseTable(tableName = "ScoreCards")
public class ScoreCard {

    @DatabaseField(id = true, canBeNull = false)
    private String id;

    @DatabaseField
    private String criterium;

    /**
     * A primitive int, so it is 0 until set and can never be null.
     */
    @DatabaseField
    private int score;

    @DatabaseField
    private String info;

    /**
     * ORMLite needs this no-argument constructor to build objects from rows.
     */
    public ScoreCard() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCriterium() {
        return criterium;
    }

    public void setCriterium(String criterium) {
        this.criterium = criterium;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
