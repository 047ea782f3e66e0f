/*
 * Stores award, category, entry, juror, image and archive data in one SQLite database through
 * ORMLite, behind a single shared helper that getInstance creates on first use. Each DAO getter
 * builds its DAO once, caches it in a field and logs a failure instead of throwing. The
 * createOrUpdate methods derive most row ids as MD5 hashes of content or of the two linked ids,
 * then upsert the entity rows before the link rows that point at them. The get methods, and the
 * raw SQL templates filled in with String.format, return ids that getEntry, getCategory, getAward
 * or getJuror then rebuild into full objects by following the link tables. Almost every method
 * catches SQLException, logs it and returns null, an empty list or a partly filled object.
 */
package de.brarilin.awards.controls.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import de.brarilin.awards.model.AdditionalProperty;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.model.Country;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.Image;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.model.JuryStatement;
import de.brarilin.awards.model.Person;
import de.brarilin.awards.model.ScoreCard;
import de.brarilin.awards.model.backend.Archive;
import de.brarilin.awards.model.backend.ArchiveState;
import de.brarilin.awards.model.backend.AwardHasImage;
import de.brarilin.awards.model.backend.EntryHasAdditionalProperty;
import de.brarilin.awards.model.backend.EntryHasImage;
import de.brarilin.awards.model.backend.EntryHasJuryStatement;
import de.brarilin.awards.model.backend.EntryHasPerson;
import de.brarilin.awards.model.backend.EntryHasScoreCard;
import de.brarilin.awards.model.backend.EntryHasSpecialAward;
import de.brarilin.awards.model.backend.JurorHasAwards;
import de.brarilin.awards.model.backend.JurorHasImage;
import de.brarilin.awards.model.backend.Year;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.utils.HelperMd5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Eine Klasse für den DatabaseHelper
 * <p/>
 * Die Klasse ermöglicht den Zugriff auf die Tabellen der Datenbank und das Einfügen und Abrufen von Daten jeder
 * Tabelle.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Holds the shared helper. getInstance fills it, and debugDeleteDatabase clears it so that the
     * next getInstance call builds a new helper.
     */
    private static DatabaseHelper sDatabasehelperInstance;
    /**
     * Directory of the database file under the app's data directory. copyDBDebug reads it and
     * joins DATABASE_NAME to it to locate the file it copies.
     */
    private static final String DATABASE_PATH = Environment.getDataDirectory() + "/data/de.brarilin.awards/databases/";
    /**
     * Log tag for nearly every message in this class. It is an instance field, unlike the other
     * constants.
     */
    private String TAG = DatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "brarilin.db";
    /**
     * Schema version passed to the open helper. Opening a file with a lower stored version runs
     * onUpgrade with that old version, and onUpgrade has steps only for old versions below 10, 13
     * and 14.
     */
    private static final int DATABASE_VERSION = 14;
    /**
     * Search template with positional arguments: %1$s is the search text, %2$s the year, %3$s the
     * gold flag and %4$s the country. Each argument must already be a quoted SQL literal, which
     * search builds. All four conditions are joined by AND. The text matches six Entry columns, or
     * the city or company of any person linked to the entry. The country condition needs at least
     * one linked person whose country_id matches, so an entry with no person links never appears,
     * even when the country pattern matches anything.
     */
    private static final String SQL_SEARCH =
            "SELECT DISTINCT id\n" +
                    "FROM Entries\n" +
                    "WHERE\n" +
                    "(inAward_id IN\n" +
                    "  (SELECT DISTINCT id\n" +
                    "   FROM Awards\n" +
                    "   WHERE year LIKE %2$s\n" +
                    "  )\n" +
                    ")\n" +
                    "AND\n" +
                    "isGoldAward LIKE %3$s\n" +
                    "AND\n" +
                    "(id IN\n" +
                    "  (SELECT DISTINCT entry_id\n" +
                    "   FROM EntriesHasPersons\n" +
                    "   WHERE\n" +
                    "     (person_id IN\n" +
                    "       (SELECT DISTINCT id\n" +
                    "        FROM Persons\n" +
                    "        WHERE country_id LIKE %4$s\n" +
                    "       )\n" +
                    "    )\n" +
                    "  )\n" +
                    ")\n" +
                    "AND\n" +
                    "(descriptionDe LIKE %1$s\n" +
                    " OR descriptionEn LIKE %1$s\n" +
                    " OR denotationDe LIKE %1$s\n" +
                    " OR denotationEn LIKE %1$s\n" +
                    " OR productDe LIKE %1$s\n" +
                    " OR productEn LIKE %1$s\n" +
                    " OR\n" +
                    "  (id IN\n" +
                    "    (SELECT DISTINCT entry_id\n" +
                    "     FROM EntriesHasPersons\n" +
                    "     WHERE\n" +
                    "       (person_id IN\n" +
                    "         (SELECT DISTINCT id\n" +
                    "          FROM Persons\n" +
                    "          WHERE\n" +
                    "            (city LIKE %1$s\n" +
                    "             OR company LIKE %1$s\n" +
                    "            )\n" +
                    "         )\n" +
                    "      )\n" +
                    "    )\n" +
                    "  )\n" +
                    ")\n" +
                    "ORDER BY id\n";
    /**
     * Argument order differs from position in the text: %1$d is the row limit and %2$d the award
     * id, so getRandomEntries passes the count first. SQLite's RANDOM() shuffles the rows before
     * LIMIT keeps the first ones.
     */
    private static final String SQL_RANDOM_AWARD =
            "SELECT DISTINCT id \n" +
                    "FROM Entries\n" +
                    "WHERE inAward_id = %2$d   \n" +
                    "ORDER BY RANDOM() \n" +
                    "LIMIT %1$d";
    /**
     * %1$d is the limit and %2$d the year. An entry qualifies when its award row has that exact
     * year.
     */
    private static final String SQL_RANDOM_YEAR =
            "SELECT DISTINCT id \n" +
                    "FROM Entries\n" +
                    "WHERE (\n" +
                    "  inAward_id IN (\n" +
                    "    SELECT id \n" +
                    "    FROM Awards \n" +
                    "    WHERE year = %2$d\n" +
                    "    )\n" +
                    "  )\n" +
                    "ORDER BY RANDOM() \n" +
                    "LIMIT %1$d";
    /**
     * %1$d is the limit, %2$d the award id and %3$d the year. Both conditions must hold, so an
     * award id from another year returns no rows.
     */
    private static final String SQL_RANDOM_AWARD_YEAR =
            "SELECT DISTINCT id \n" +
                    "FROM Entries\n" +
                    "WHERE (\n" +
                    "  inAward_id IN (\n" +
                    "    SELECT id \n" +
                    "    FROM Awards \n" +
                    "    WHERE year = %3$d\n" +
                    "    )\n" +
                    "  ) AND inAward_id = %2$d   \n" +
                    "ORDER BY RANDOM() \n" +
                    "LIMIT %1$d";
    /**
     * Takes only the limit, %1$d, and draws from all entries.
     */
    private static final String SQL_RANDOM =
            "SELECT DISTINCT id \n" +
                    "FROM Entries\n" +
                    "ORDER BY RANDOM() \n" +
                    "LIMIT %1$d";
    /**
     * %1$s is inserted without added quotes. getJurors passes either the quoted pattern '%', which
     * matches any year, or a bare number such as 2015, which LIKE compares as the text 2015.
     */
    private static final String SQL_JURORS =
            "SELECT DISTINCT id\n" +
                    "FROM Jurors\n" +
                    "WHERE year LIKE %1$s\n" +
                    "ORDER BY id";
    /**
     * %1$d is the award id. Rows come back sorted by English title, and getCategories keeps that
     * order.
     */
    private static final String SQL_CATEGORIES_AWARD =
            "SELECT DISTINCT id \n" +
                    "FROM Categories\n" +
                    "WHERE inAward_id = %1$d\n" +
                    "ORDER BY titleEn";
    /**
     * %1$d is the category id. getEntries passes a Long, and a null Long is formatted as the text
     * null, which matches no row.
     */
    private static final String SQL_ENTRIES =
            "SELECT DISTINCT id \n" +
                    "FROM Entries\n" +
                    "WHERE inCategory_id = %1$d\n" +
                    "ORDER BY id";
    /**
     * Same as SQL_ENTRIES, but it selects entries whose trendroot column holds the category id.
     */
    private static final String SQL_ENTRIES_TRENDROOT =
            "SELECT DISTINCT id \n" +
                    "FROM Entries\n" +
                    "WHERE inTrendroot_id = %1$d\n" +
                    "ORDER BY id";

    /**
     * Cached DAOs, one per table. Each field starts null and is filled by its getter on first use.
     * If getDao fails, the field stays null and a later call tries again.
     */
    private Dao<Award, Integer> awardDao = null;
    private Dao<AwardHasImage, Integer> awardHasImageDao = null;
    private Dao<Category, Long> categoryDao = null;
    private Dao<Country, String> countryDao = null;
    private Dao<Entry, Integer> entryDao = null;
    private Dao<EntryHasImage, Integer> entryHasImageDao = null;
    private Dao<EntryHasJuryStatement, Integer> entryHasJuryStatementDao = null;
    private Dao<EntryHasPerson, Integer> entryHasPersonDao = null;
    private Dao<Image, Integer> imageDao = null;
    private Dao<Juror, Integer> jurorDao = null;
    private Dao<JurorHasImage, Integer> jurorHasImageDao = null;
    private Dao<JuryStatement, Integer> juryStatementDao = null;
    private Dao<Person, Integer> personDao = null;
    private Dao<Archive, Integer> archiveDao = null;
    private Dao<ArchiveState, Integer> archiveStateDao = null;
    private Dao<Year, Integer> yearDao = null;
    private Dao<JurorHasAwards, Integer> jurorHasAwardsDao = null;
    private Dao<EntryHasSpecialAward, Integer> entryHasSpecialAwardDao = null;
    private Dao<AdditionalProperty, Integer> additionalPropertyDao = null;
    private Dao<EntryHasAdditionalProperty, Integer> entryHasAdditionalPropertyDao = null;
    private Dao<ScoreCard, Integer> scoreCardDao = null;
    private Dao<EntryHasScoreCard, Integer> entryHasScoreCardDao = null;

    /**
     * Private so that only getInstance creates helpers. The null argument means the default cursor
     * factory.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads cannot each create a helper. Only the context of the call
     * that creates the helper is used; later calls ignore their argument.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sDatabasehelperInstance == null) {
            sDatabasehelperInstance = new DatabaseHelper(context);
        }
        return sDatabasehelperInstance;
    }

    /**
     * The framework calls this only when no database file exists. It builds every table at the
     * current schema, so no upgrade step runs on a fresh install.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        Log.w(TAG, "DB Create");
        createAllTables();
    }

    /**
     * The three blocks are guarded only by oldVer and are not exclusive. An upgrade from version 9
     * runs the table rebuild, then the column additions, then the new tables, in that order. Each
     * block catches its own SQLException, so one failing block does not stop the next.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        Log.d(TAG, "onUpgrade: " + oldVer + "->" + newVer);
        // The images go first because dropAllTables wipes the Image table that holds their local
        // filenames. After the drop, the files on disk could no longer be found.
        if (oldVer < 10) {
            // delete files and references to files of a version <10
            try {
                // Each Image row is deleted and its local file is removed. File.delete only
                // returns false for a missing file, and that result is ignored here.
                List<Image> imageList = getImageDao().queryForAll();
                if (imageList != null) {
                    for (Image image : imageList) {
                        getImageDao().delete(image);
                        File file = new File(image.getLocalFilename());
                        file.delete();
                    }
                }
            } catch (SQLException e) {
                Log.w(TAG, "error onUpgrade v10 " + e.getMessage());
            }
            // preserve ids in local archive
            List<Integer> archivedYears = getAllArchivedYears();
            if (archivedYears != null) {
                Log.i(TAG, "archivedYears: " + Arrays.toString(archivedYears.toArray()));
            }
            // delete and recreate tables, but not file system. Files should've been deleted in previous step
            dropAllTables();
            createAllTables();
            // archived years should still be available after an upgrade
            if (archivedYears != null) {
                // Only an Archive row per year comes back, built from the year alone. ArchiveState
                // rows and any other archive data are not restored.
                for (Integer year : archivedYears) {
                    Archive archive = new Archive(year);
                    createOrUpdateArchive(archive);
                }
            }
        }
        // Adds columns to existing tables, and each DEFAULT value fills the rows already present.
        // All seven statements share one try, so the first failing ALTER skips the statements
        // after it.
        if (oldVer < 13) {
            try {
                getAwardDao().executeRaw("ALTER TABLE Awards ADD COLUMN state INTEGER DEFAULT 1;");
                getAwardDao().executeRaw("ALTER TABLE Awards ADD COLUMN sortIndex INTEGER DEFAULT -1;");
                getAwardHasImageDao().executeRaw("ALTER TABLE AwardsHasImages ADD COLUMN isJurorGroupImage BOOLEAN DEFAULT 0;");
                getAwardHasImageDao().executeRaw("ALTER TABLE AwardsHasImages ADD COLUMN isSponsorImage1 BOOLEAN DEFAULT 0;");
                getAwardHasImageDao().executeRaw("ALTER TABLE AwardsHasImages ADD COLUMN isSponsorImage2 BOOLEAN DEFAULT 0;");
                
                getCategoryDao().executeRaw("ALTER TABLE Categories ADD COLUMN inParentCategory LONG DEFAULT -1;");
                getCategoryDao().executeRaw("ALTER TABLE Categories ADD COLUMN isDisziplin LONG BOOLEAN false;");
            } catch (SQLException e) {
                Log.w(TAG, "error onUpgrade v13 " + e.getMessage());
            }
        }
        // The four tables that version 14 introduced are created empty. createAllTables also lists
        // them, so fresh installs get them directly.
        if (oldVer < 14) {
            try {
                TableUtils.createTable(connectionSource, AdditionalProperty.class);
                TableUtils.createTable(connectionSource, EntryHasAdditionalProperty.class);
                TableUtils.createTable(connectionSource, ScoreCard.class);
                TableUtils.createTable(connectionSource, EntryHasScoreCard.class);
            } catch (SQLException e) {
                Log.w(TAG, "error onUpgrade v14 " + e.getMessage());
            }
        }
    }

    /**
     * Creates the tables in a fixed list inside one try. The first SQLException stops the
     * remaining creations, and the error is only logged.
     */
    private void createAllTables() {
        try {
            TableUtils.createTable(connectionSource, Award.class);
            TableUtils.createTable(connectionSource, AwardHasImage.class);
            TableUtils.createTable(connectionSource, Category.class);
            TableUtils.createTable(connectionSource, Country.class);
            TableUtils.createTable(connectionSource, Entry.class);
            TableUtils.createTable(connectionSource, EntryHasImage.class);
            TableUtils.createTable(connectionSource, EntryHasJuryStatement.class);
            TableUtils.createTable(connectionSource, EntryHasPerson.class);
            TableUtils.createTable(connectionSource, Image.class);
            TableUtils.createTable(connectionSource, Juror.class);
            TableUtils.createTable(connectionSource, JurorHasImage.class);
            TableUtils.createTable(connectionSource, JuryStatement.class);
            TableUtils.createTable(connectionSource, JurorHasAwards.class);
            TableUtils.createTable(connectionSource, Person.class);
            TableUtils.createTable(connectionSource, Archive.class);
            TableUtils.createTable(connectionSource, ArchiveState.class);
            TableUtils.createTable(connectionSource, Year.class);
            TableUtils.createTable(connectionSource, EntryHasSpecialAward.class);
            TableUtils.createTable(connectionSource, AdditionalProperty.class);
            TableUtils.createTable(connectionSource, EntryHasAdditionalProperty.class);
            TableUtils.createTable(connectionSource, ScoreCard.class);
            TableUtils.createTable(connectionSource, EntryHasScoreCard.class);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The true argument tells TableUtils to ignore errors, so a table that does not exist does not
     * stop the rest of the drops.
     */
    private void dropAllTables() {
        try {
            TableUtils.dropTable(connectionSource, Award.class, true);
            TableUtils.dropTable(connectionSource, AwardHasImage.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.dropTable(connectionSource, Country.class, true);
            TableUtils.dropTable(connectionSource, Entry.class, true);
            TableUtils.dropTable(connectionSource, EntryHasImage.class, true);
            TableUtils.dropTable(connectionSource, EntryHasJuryStatement.class, true);
            TableUtils.dropTable(connectionSource, EntryHasPerson.class, true);
            TableUtils.dropTable(connectionSource, Image.class, true);
            TableUtils.dropTable(connectionSource, Juror.class, true);
            TableUtils.dropTable(connectionSource, JurorHasImage.class, true);
            TableUtils.dropTable(connectionSource, JuryStatement.class, true);
            TableUtils.dropTable(connectionSource, JurorHasAwards.class, true);
            TableUtils.dropTable(connectionSource, Person.class, true);
            TableUtils.dropTable(connectionSource, Archive.class, true);
            TableUtils.dropTable(connectionSource, ArchiveState.class, true);
            TableUtils.dropTable(connectionSource, Year.class, true);
            TableUtils.dropTable(connectionSource, EntryHasSpecialAward.class, true);
            TableUtils.dropTable(connectionSource, AdditionalProperty.class, true);
            TableUtils.dropTable(connectionSource, EntryHasAdditionalProperty.class, true);
            TableUtils.dropTable(connectionSource, ScoreCard.class, true);
            TableUtils.dropTable(connectionSource, EntryHasScoreCard.class, true);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Closes the underlying connection first, then clears the cached DAO fields so that the next
     * getter call fetches its DAO again through getDao.
     */
    @Override
    public void close() {
        super.close();
        awardDao = null;
        awardHasImageDao = null;
        categoryDao = null;
        countryDao = null;
        entryDao = null;
        entryHasImageDao = null;
        entryHasJuryStatementDao = null;
        entryHasPersonDao = null;
        imageDao = null;
        jurorDao = null;
        jurorHasImageDao = null;
        juryStatementDao = null;
        personDao = null;
        archiveDao = null;
        yearDao = null;
        entryHasSpecialAwardDao = null;
        jurorHasAwardsDao = null;
        additionalPropertyDao = null;
        entryHasAdditionalPropertyDao = null;
        scoreCardDao = null;
        entryHasScoreCardDao = null;
    }

    /**
     * Lazy getter that every DAO getter below copies. It creates the DAO on first call, caches it,
     * and on SQLException logs the message and returns null. A caller that chains a call on the
     * result then gets a NullPointerException.
     */
    public Dao<Award, Integer> getAwardDao() {
        if (awardDao == null) {
            try {
                awardDao = getDao(Award.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return awardDao;
    }

    public Dao<AwardHasImage, Integer> getAwardHasImageDao() {
        if (awardHasImageDao == null) {
            try {
                awardHasImageDao = getDao(AwardHasImage.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return awardHasImageDao;
    }

    /**
     * Category ids are Long, unlike the Integer keys of most tables. getCategory and getEntries
     * therefore take long or Long ids.
     */
    public Dao<Category, Long> getCategoryDao() {
        if (categoryDao == null) {
            try {
                categoryDao = getDao(Category.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return categoryDao;
    }

    /**
     * Countries are keyed by a String, so queryForId on this DAO takes text.
     */
    public Dao<Country, String> getCountryDao() {
        if (countryDao == null) {
            try {
                countryDao = getDao(Country.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return countryDao;
    }

    public Dao<Entry, Integer> getEntryDao() {
        if (entryDao == null) {
            try {
                entryDao = getDao(Entry.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return entryDao;
    }

    public Dao<EntryHasImage, Integer> getEntryHasImageDao() {
        if (entryHasImageDao == null) {
            try {
                entryHasImageDao = getDao(EntryHasImage.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return entryHasImageDao;
    }

    public Dao<EntryHasJuryStatement, Integer> getEntryHasJuryStatementDao() {
        if (entryHasJuryStatementDao == null) {
            try {
                entryHasJuryStatementDao = getDao(EntryHasJuryStatement.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return entryHasJuryStatementDao;
    }

    public Dao<EntryHasPerson, Integer> getEntryHasPersonDao() {
        if (entryHasPersonDao == null) {
            try {
                entryHasPersonDao = getDao(EntryHasPerson.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return entryHasPersonDao;
    }

    public Dao<Image, Integer> getImageDao() {
        if (imageDao == null) {
            try {
                imageDao = getDao(Image.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return imageDao;
    }

    public Dao<Juror, Integer> getJurorDao() {
        if (jurorDao == null) {
            try {
                jurorDao = getDao(Juror.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return jurorDao;
    }

    public Dao<JurorHasImage, Integer> getJurorHasImageDao() {
        if (jurorHasImageDao == null) {
            try {
                jurorHasImageDao = getDao(JurorHasImage.class);
            } catch (SQLException e) {
                // Same pattern, but this getter logs under the runtime class name instead of TAG.
                Log.w(this.getClass().toString(), e.getMessage());
            }
        }
        return jurorHasImageDao;
    }

    public Dao<JuryStatement, Integer> getJuryStatementDao() {
        if (juryStatementDao == null) {
            try {
                juryStatementDao = getDao(JuryStatement.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return juryStatementDao;
    }

    public Dao<Person, Integer> getPersonDao() {
        if (personDao == null) {
            try {
                personDao = getDao(Person.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return personDao;
    }

    public Dao<Archive, Integer> getArchiveDao() {
        if (archiveDao == null) {
            try {
                archiveDao = getDao(Archive.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return archiveDao;
    }

    public Dao<ArchiveState, Integer> getArchiveStateDao() {
        if (archiveStateDao == null) {
            try {
                archiveStateDao = getDao(ArchiveState.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return archiveStateDao;
    }

    public Dao<Year, Integer> getYearDao() {
        if (yearDao == null) {
            try {
                yearDao = getDao(Year.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return yearDao;
    }

    public Dao<EntryHasSpecialAward, Integer> getEntryHasSpecialAwardDao() {
        if (entryHasSpecialAwardDao == null) {
            try {
                entryHasSpecialAwardDao = getDao(EntryHasSpecialAward.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return entryHasSpecialAwardDao;
    }

    public Dao<JurorHasAwards, Integer> getJurorHasAwardsDao() {
        if (jurorHasAwardsDao == null) {
            try {
                jurorHasAwardsDao = getDao(JurorHasAwards.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return jurorHasAwardsDao;
    }

    public Dao<AdditionalProperty, Integer> getAdditionalPropertyDao() {
        if (additionalPropertyDao == null) {
            try {
                additionalPropertyDao = getDao(AdditionalProperty.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return additionalPropertyDao;
    }

    public Dao<EntryHasAdditionalProperty, Integer> getEntryHasAdditionalPropertyDao() {
        if (entryHasAdditionalPropertyDao == null) {
            try {
                entryHasAdditionalPropertyDao = getDao(EntryHasAdditionalProperty.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return entryHasAdditionalPropertyDao;
    }

    public Dao<ScoreCard, Integer> getScoreCardDao() {
        if (scoreCardDao == null) {
            try {
                scoreCardDao = getDao(ScoreCard.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return scoreCardDao;
    }

    public Dao<EntryHasScoreCard, Integer> getEntryHasScoreCardDao() {
        if (entryHasScoreCardDao == null) {
            try {
                entryHasScoreCardDao = getDao(EntryHasScoreCard.class);
            } catch (SQLException e) {
                Log.w(TAG, e.getMessage());
            }
        }
        return entryHasScoreCardDao;
    }

    /**
     * Closes this helper, deletes the database file through the context and clears the singleton.
     * The next getInstance call builds a new helper, which runs onCreate when it opens the missing
     * file.
     */
    public void debugDeleteDatabase(Context context) {
        close();
        String name = getDatabaseName();
        context.deleteDatabase(name);
        Log.w(TAG, "DB CLEAR");
        sDatabasehelperInstance = null;
    }

    /**
     * Upserts by the id already set on the award; no id is derived here.
     */
    public void createOrUpdateAward(Award award) {
        try {
            getAwardDao().createOrUpdate(award);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Sets the award link before writing so that the category row stores the award id as its
     * foreign key.
     */
    public void createOrUpdateCategory(Category category, Award award) {
        try {
            category.setInAward(award);
            getCategoryDao().createOrUpdate(category);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The award must be non-null, because its id is logged before the try. callBatchTasks runs all
     * the upserts as one ORMLite batch. An exception thrown inside the callable ends the loop, and
     * the broad catch logs it.
     */
    public void createOrUpdateCategories(final List<Category> categories, final Award award) {
        Log.i(TAG, "createOrUpdateCategories: award=" + award.getId() + ", categories.count=" + categories.size());
        try {
            getCategoryDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (Category category : categories) {
                        category.setInAward(award);
                        getCategoryDao().createOrUpdate(category);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Clears the flag and then writes the whole entry again through createOrUpdateEntry. That call
     * also upserts every person, property, score card, statement and special-award link in the
     * entry's lists, so the entry needs the non-null lists that getEntry fills. Its category must
     * carry an id, or the entry row itself is not saved.
     */
    public void deleteFavorite(Entry entry) {
        entry.setFavorite(false);
        createOrUpdateEntry(entry, entry.getInCategory());
    }

    /**
     * The entry row is written only when the category has an id, but the link rows below are
     * written in any case. The university, designer, producer, additional-property and score-card
     * lists are read without null checks, so a null list throws a NullPointerException that this
     * method does not catch. Jury statements and special awards are null-checked.
     */
    public void createOrUpdateEntry(Entry entry, Category category) {
        try {
            entry.setInCategory(category);
            if (category != null && category.getId() != null) {
                if (getCategoryDao().queryForId(category.getId()) == null) {
                    Award tempAward = new Award();
                    tempAward.setId(entry.getAwardId());
                    createOrUpdateCategory(category, tempAward);
                }
                entry.setInAward(getCategoryDao().queryForId(category.getId()).getInAward());
                getEntryDao().createOrUpdate(entry);
            }
            // Each person is upserted first because createOrUpdatePerson sets the hashed person
            // id, and createOrUpdateEntryHasPerson builds the link id from it. Reversing the two
            // calls would hash an id that is not set yet.
            if (entry.getUniversities().size() > 0) {
                for (Person aPerson : entry.getUniversities()) {
                    createOrUpdatePerson(aPerson);
                    createOrUpdateEntryHasPerson(aPerson, entry, Person.TYPE.UNIVERSITY);
                }
            }
            if (entry.getDesigners().size() > 0) {
                for (Person aPerson : entry.getDesigners()) {
                    createOrUpdatePerson(aPerson);
                    createOrUpdateEntryHasPerson(aPerson, entry, Person.TYPE.DESIGNER);
                }
            }
            if (entry.getProducers().size() > 0) {
                for (Person aPerson : entry.getProducers()) {
                    createOrUpdatePerson(aPerson);
                    createOrUpdateEntryHasPerson(aPerson, entry, Person.TYPE.PRODUCER);
                }
            }
            if (entry.getAdditionalProperties().size() > 0) {
                for (AdditionalProperty additionalProperty : entry.getAdditionalProperties()) {
                    // Same order as for persons: the property gets its content-hash id before the
                    // link id is derived from it.
                    createOrUpdateAdditionalProperty(additionalProperty);
                    createOrUpdateEntryHasAdditionalProperty(additionalProperty, entry);
                }
            }
            if (entry.getScoreCards().size() > 0) {
                for (ScoreCard scoreCard : entry.getScoreCards()) {
                    // The score card is hashed and saved before its link, for the same reason.
                    createOrUpdateScoreCard(scoreCard);
                    createOrUpdateEntryHasScoreCard(scoreCard, entry);
                }
            }
            if (entry.getJuryStatement() != null && entry.getJuryStatement().size() > 0) {
                for (JuryStatement aJuryStatement : entry.getJuryStatement()) {
                    // Each jury statement gets its id from its German text before the link that
                    // uses that id is written.
                    createOrUpdateJuryStatement(aJuryStatement);
                    createOrUpdateEntryHasJuryStatement(entry, aJuryStatement);
                }
            }
            if (entry.getSpecialAwards() != null && entry.getSpecialAwards().size() > 0) {
                // Only the link rows are written; the special-award categories themselves must
                // already be stored for getEntry to return them.
                for (Category specialCategory : entry.getSpecialAwards()) {
                    createOrUpdateEntryHasSpecialAward(entry, specialCategory);
                }
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The id is the MD5 of city, company, country short code and persons, joined as text. Persons
     * with identical fields get the same id and share one row, and changing any field produces a
     * new row while the old row stays. A person without a country throws a NullPointerException,
     * which only SQLException handling here does not catch.
     */
    public void createOrUpdatePerson(Person person) {
        try {
            person.setId(HelperMd5.getMd5(person.getCity()
                            + person.getCompany()
                            + person.getCountry().getCountryShort()
                            + person.getPersons()
            ));
            getPersonDao().createOrUpdate(person);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The link id hashes the entry id followed by the person id, so repeating the call for the
     * same pair upserts the same row instead of adding one. Only the flag matching the given type
     * is set by this method.
     */
    public void createOrUpdateEntryHasPerson(Person person, Entry entry, Person.TYPE type) {
        EntryHasPerson entryHasPerson = new EntryHasPerson(HelperMd5.getMd5(entry.getId() + person.getId()));
        if (type == Person.TYPE.UNIVERSITY) {
            entryHasPerson.setUniversity(true);
        }
        if (type == Person.TYPE.DESIGNER) {
            entryHasPerson.setDesigner(true);
        }
        if (type == Person.TYPE.PRODUCER) {
            entryHasPerson.setProducer(true);
        }
        entryHasPerson.setEntry(entry);
        entryHasPerson.setPerson(person);
        try {
            getEntryHasPersonDao().createOrUpdate(entryHasPerson);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The id hashes the German and English title and value. Properties with identical texts
     * collapse into one shared row that several entries can link.
     */
    public void createOrUpdateAdditionalProperty(AdditionalProperty additionalProperty) {
        try {
            additionalProperty.setId(HelperMd5.getMd5(additionalProperty.getTitleDe()
                            + additionalProperty.getTitleEn()
                            + additionalProperty.getValueDe()
                            + additionalProperty.getValueEn()
            ));
            getAdditionalPropertyDao().createOrUpdate(additionalProperty);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The link id hashes the entry id followed by the property id, which
     * createOrUpdateAdditionalProperty must have set first.
     */
    public void createOrUpdateEntryHasAdditionalProperty(AdditionalProperty additionalProperty, Entry entry) {
        EntryHasAdditionalProperty entryHasAdditionalProperty = new EntryHasAdditionalProperty(HelperMd5.getMd5(entry.getId() + additionalProperty.getId()));
        entryHasAdditionalProperty.setEntry(entry);
        entryHasAdditionalProperty.setAdditionalProperty(additionalProperty);
        try {
            getEntryHasAdditionalPropertyDao().createOrUpdate(entryHasAdditionalProperty);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The link id hashes the entry id followed by the score-card id. The score card must already
     * have its hashed id from createOrUpdateScoreCard.
     */
    public void createOrUpdateEntryHasScoreCard(ScoreCard scoreCard, Entry entry) {
        EntryHasScoreCard entryHasScoreCard = new EntryHasScoreCard(HelperMd5.getMd5(entry.getId() + scoreCard.getId()));
        entryHasScoreCard.setEntry(entry);
        entryHasScoreCard.setScoreCard(scoreCard);
        try {
            getEntryHasScoreCardDao().createOrUpdate(entryHasScoreCard);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The id hashes criterium, score and info joined as text, so equal score cards on different
     * entries share one row.
     */
    public void createOrUpdateScoreCard(ScoreCard scoreCard) {
        try {
            scoreCard.setId(HelperMd5.getMd5(
                            scoreCard.getCriterium()
                                    + scoreCard.getScore()
                                    + scoreCard.getInfo()
            ));
            getScoreCardDao().createOrUpdate(scoreCard);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public void createOrUpdateJuror(Juror juror) {
        try {
            Award emptyAward = new Award();
            emptyAward.setId(-1);
            juror.setInAward(emptyAward);
            getJurorDao().createOrUpdate(juror);
            if (juror.getAwards() != null) {
                for (Award award : juror.getAwards()) {
                    createOrUpdateJurorHasAwards(juror, award);
                }
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The link id hashes juror id, award id and year joined as text. The leading empty string
     * makes + join the values: juror 12, award 3 and year 2015 give 1232015 instead of a sum. The
     * year is also stored in its own column, which getJuror filters on.
     */
    private void createOrUpdateJurorHasAwards(Juror juror, Award award) {
        JurorHasAwards jurorHasAwards = new JurorHasAwards(HelperMd5.getMd5(
                        "" + juror.getId() + award.getId() + juror.getYear()
        ));
        jurorHasAwards.setJuror(juror);
        jurorHasAwards.setInAward(award);
        jurorHasAwards.setYear(juror.getYear());
        try {
            getJurorHasAwardsDao().createOrUpdate(jurorHasAwards);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The link id hashes the entry id followed by the statement id, which
     * createOrUpdateJuryStatement sets from the German text.
     */
    private void createOrUpdateEntryHasJuryStatement(Entry entry, JuryStatement juryStatement) {
        EntryHasJuryStatement entryHasJuryStatement = new EntryHasJuryStatement(HelperMd5.getMd5(entry.getId() + juryStatement.getId()));
        entryHasJuryStatement.setEntry(entry);
        entryHasJuryStatement.setJuryStatement(juryStatement);
        try {
            getEntryHasJuryStatementDao().createOrUpdate(entryHasJuryStatement);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Same id scheme as the other link rows, with an empty string first so the two ids are joined
     * as text.
     */
    public void createOrUpdateEntryHasSpecialAward(Entry entry, Category category) {
        EntryHasSpecialAward entryHasSpecialAward = new EntryHasSpecialAward();
        entryHasSpecialAward.setId(HelperMd5.getMd5("" + entry.getId() + category.getId()));
        entryHasSpecialAward.setEntry(entry);
        entryHasSpecialAward.setCategory(category);
        try {
            getEntryHasSpecialAwardDao().createOrUpdate(entryHasSpecialAward);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The id depends only on the German full text. Two statements with the same German text map to
     * one row, and the later write decides its other fields.
     */
    private void createOrUpdateJuryStatement(JuryStatement juryStatement) {
        try {
            juryStatement.setId(HelperMd5.getMd5(juryStatement.getFullTextDe()));
            getJuryStatementDao().createOrUpdate(juryStatement);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Upserts by the country's String key as set by the caller.
     */
    public void createOrUpdateCountry(Country country) {
        try {
            getCountryDao().createOrUpdate(country);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The table is replaced only when the row count differs from the list size. A list with the
     * same count but different countries leaves the stored rows unchanged. The DELETE runs before
     * the batch and is not undone if the batch fails.
     */
    public void createOrUpdateCountries(final List<Country> countries) {
        try {
            if (countries.size() != getCountryDao().countOf()) {
                // force delete
                getCountryDao().executeRaw("DELETE FROM Countries");
                // batch creates
                getCountryDao().callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        for (Country country : countries) {
                            getCountryDao().create(country);
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Archive rows are keyed by year, so writing the same year again updates that row.
     */
    public void createOrUpdateArchive(Archive archive) {
        try {
            getArchiveDao().createOrUpdate(archive);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Upserts by the id already set on the state object. getArchiveState looks states up by an id
     * that ArchiveState.generateId builds from year and award id.
     */
    public void createOrUpdateArchiveState(ArchiveState archiveState) {
        try {
            getArchiveStateDao().createOrUpdate(archiveState);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Uses createOrUpdate, so registering a year that is already stored does not fail.
     */
    public void createYear(Year year) {
        try {
            getYearDao().createOrUpdate(year);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The entry id must exist. For an unknown id queryForId returns null, and the next line throws
     * a NullPointerException that the SQLException catch does not handle.
     */
    public void updateNumberOfLikes(int entryID, Integer numberOfLikes) {
        try {
            Entry entry = getEntryDao().queryForId(entryID);
            entry.setNumberOfLikes(numberOfLikes);
            getEntryDao().update(entry);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * The image id hashes local path plus URL, and the link id hashes entry id plus image id, so
     * repeating the call with the same values rewrites the same two rows. The image row is written
     * before the link that references it. WINNER sets the winner flag and IMAGE clears it;
     * getEntry uses this flag to split images into two lists.
     */
    public void updateEntryImage(Entry entry, String finalPath, String imageURL, EntryHasImage.TYPE type) {
        Image image = new Image(HelperMd5.getMd5(finalPath + imageURL));
        image.setUrl(imageURL);
        image.setLocalFilename(finalPath);
        EntryHasImage entryHasImage = new EntryHasImage(HelperMd5.getMd5(entry.getId() + image.getId()));
        entryHasImage.setImage(image);
        entryHasImage.setEntry(entry);
        if (type == EntryHasImage.TYPE.IMAGE) {
            entryHasImage.setWinner(false);
        }
        if (type == EntryHasImage.TYPE.WINNER) {
            entryHasImage.setWinner(true);
        }
        try {
            getImageDao().createOrUpdate(image);
            getEntryHasImageDao().createOrUpdate(entryHasImage);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Unlike the entry and juror variants, the image id hashes the path that
     * HelperImage.generateLocalPath derives from the URL, not the localFilename argument. The id
     * therefore depends only on the URL. Each type sets one flag, and getAward turns these flags
     * into fields. No branch in getAward tests the student-logo flag, so a STUDENT image ends up
     * in the award's general image list.
     */
    public void updateAwardImage(Award award, String localFilename, String url, AwardHasImage.TYPE type) {
        Image image = new Image(HelperMd5.getMd5(HelperImage.generateLocalPath(url) + url));
        image.setUrl(url);
        image.setLocalFilename(localFilename);
        AwardHasImage awardHasImage = new AwardHasImage(HelperMd5.getMd5(award.getId() + image.getId()));
        awardHasImage.setImage(image);
        awardHasImage.setAward(award);
        if (type == AwardHasImage.TYPE.GOLD) {
            awardHasImage.setGoldLogo(true);
        }
        if (type == AwardHasImage.TYPE.STUDENT) {
            awardHasImage.setStudentLogo(true);
        }
        if (type == AwardHasImage.TYPE.LOGO) {
            awardHasImage.setLogo(true);
        }
        if (type == AwardHasImage.TYPE.JURORGROUP) {
            awardHasImage.setJurorGroupImage(true);
        }
        if (type == AwardHasImage.TYPE.SPONSOR1) {
            awardHasImage.setSponsorImage1(true);
        }
        if (type == AwardHasImage.TYPE.SPONSOR2) {
            awardHasImage.setSponsorImage2(true);
        }

        try {
            getImageDao().createOrUpdate(image);
            getAwardHasImageDao().createOrUpdate(awardHasImage);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Same id scheme as updateEntryImage. MAIN, IMAGE1 and IMAGE2 each set one flag, and getJuror
     * turns these flags into the juror's three image slots.
     */
    public void updateJurorImage(Juror juror, String finalPath, String imageURL, JurorHasImage.TYPE type) {
        Image image = new Image(HelperMd5.getMd5(finalPath + imageURL));
        image.setUrl(imageURL);
        image.setLocalFilename(finalPath);
        JurorHasImage jurorHasImage = new JurorHasImage(HelperMd5.getMd5(juror.getId() + image.getId()));
        jurorHasImage.setImage(image);
        jurorHasImage.setJuror(juror);
        if (type == JurorHasImage.TYPE.MAIN) {
            jurorHasImage.setMain(true);
        }
        if (type == JurorHasImage.TYPE.IMAGE1) {
            jurorHasImage.setImage1(true);
        }
        if (type == JurorHasImage.TYPE.IMAGE2) {
            jurorHasImage.setImage2(true);
        }
        try {
            getImageDao().createOrUpdate(image);
            getJurorHasImageDao().createOrUpdate(jurorHasImage);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Each filter becomes a quoted LIKE pattern, and a missing filter becomes '%%', which matches
     * anything. The year is matched as a substring: year 15 gives '%15%', which matches 2015 and
     * 1915. The country code # means no country filter. Percent and underscore inside the search
     * text are not escaped, so LIKE treats them as wildcards. Every matching id is then loaded
     * through getEntry, one set of queries per hit.
     */
    public List<Entry> search(String searchText, Integer year, boolean onlyGold, String countryShort) {
        long t0 = System.currentTimeMillis();
        List<Entry> resultList = new LinkedList<Entry>();
        // single quotes are doubled so the values stay inside the SQL string literals
        String searchTextSql = (searchText == null ? "'%%'" : ("'%" + searchText.replace("'", "''") + "%'"));
        String yearStringSql = (year == null ? "'%%'" : ("'%" + String.valueOf(year) + "%'"));
        String onlyGoldSql = (onlyGold ? "'1'" : "'%%'");
        String countryShortSql = ((countryShort == null || countryShort.equals("#")) ? "'%%'" : ("'%" + countryShort.replace("'", "''") + "%'"));
        // Positional indexes let one argument fill several places; the search text alone fills
        // eight. The arguments are not parsed as format strings again, so their percent signs
        // reach SQLite unchanged.
        String fullSQL = String.format(SQL_SEARCH,
                searchTextSql, // 1
                yearStringSql, // 2
                onlyGoldSql, // 3
                countryShortSql); // 4
        try {
            GenericRawResults<String[]> rawResults = getEntryDao()
                    .queryRaw(fullSQL);
            List<String[]> results = rawResults.getResults();
            long t1 = System.currentTimeMillis();
            Log.w(TAG, "Raw Search time : " + String.valueOf(t1 - t0) + "ms");
            // The ids come back as text in the first column and are parsed before getEntry
            // rebuilds each entry with its images, persons and links.
            for (int i = 0; i < results.size(); i++) {
                resultList.add(getEntry((Integer.valueOf(results.get(i)[0]))));
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        long t2 = System.currentTimeMillis();
        Log.w(TAG, "Search time : " + String.valueOf(t2 - t0) + "ms");
        return resultList;
    }

    /**
     * Returns the Archive row whose id is the year, or null when it is absent or the query fails.
     * A failure is printed as a stack trace instead of logged.
     */
    public Archive getArchive(final int year) {
        Archive archive = null;
        try {
            archive = getArchiveDao().queryForId(year);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return archive;
    }

    /**
     * The award must be non-null. The state is found by the id ArchiveState.generateId builds from
     * year and award id; the first match is returned, or null when there is none or on error.
     */
    public ArchiveState getArchiveState(final Award award, final int year) {
        try {
            List<ArchiveState> list = getArchiveStateDao().queryForEq("id", ArchiveState.generateId(year, award.getId()));
            if (list != null && list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null, not an empty list, both when the year has no states and on error. Callers must
     * check for null before iterating.
     */
    public List<ArchiveState> getArchiveStates(final int year) {
        try {
            List<ArchiveState> list = getArchiveStateDao().queryForEq("archive_id", year);
            if (list != null && list.size() > 0) {
                return list;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The empty Award created first is replaced by the query result. An unknown id returns null.
     * Each image link fills exactly one field, tested in priority order: gold logo, logo, juror
     * group, sponsor 1, sponsor 2; anything else goes to the general list. Every link's Image row
     * must exist, because get(0) on an empty result throws.
     */
    public Award getAward(int awardId) {
        Award award = new Award();
        try {
            award = getAwardDao().queryForId(awardId);
            if (award == null) {
                // Assigns null again so that an unknown id returns null rather than the empty
                // Award created above.
                award = null;
            } else {
                List<AwardHasImage> awardHasImageList =
                        getAwardHasImageDao().queryForEq("award_id", award.getId());
                List<String> imageList = new ArrayList<String>();
                for (AwardHasImage awardHasImage : awardHasImageList) {
                    if (awardHasImage.isGoldLogo()) {
                        award.setGoldLogo(getImageDao()
                                .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                .getUrl());
                    } else {
                        if (awardHasImage.isLogo()) {
                            award.setAwardLogo(getImageDao()
                                    .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                    .getUrl());
                        } else {
                            if (awardHasImage.isJurorGroupImage()) {
                                award.setJurorGroupImage(getImageDao()
                                        .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                        .getUrl());
                            } else {
                                if (awardHasImage.isSponsorImage1()) {
                                    award.setSponsorImage1(getImageDao()
                                            .queryForEq("id", awardHasImage.getImage().getId())
                                            .get(0)
                                            .getUrl());
                                } else {
                                    if (awardHasImage.isSponsorImage2()) {
                                        award.setSponsorImage2(getImageDao()
                                                .queryForEq("id", awardHasImage.getImage().getId())
                                                .get(0)
                                                .getUrl());
                                    } else {
                                        imageList.add(getImageDao()
                                                .queryForEq("id", awardHasImage.getImage().getId())
                                                .get(0)
                                                .getUrl());
                                    }
                                }
                            }
                        }
                    }
                }
                award.setImages(imageList);
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return award;
    }

    /**
     * Loads every award and resolves its images the same way getAward does, with one query per
     * link. If the first query fails, the result is null; a later failure returns the list with
     * only some awards resolved.
     */
    public List<Award> getAwards() {
        List<Award> awardList = null;
        try {
            awardList = getAwardDao().queryForAll();
            for (Award aAward : awardList) {
                List<AwardHasImage> awardHasImageList =
                        getAwardHasImageDao().queryForEq("award_id", aAward.getId());
                List<String> imageList = new ArrayList<String>();
                for (AwardHasImage awardHasImage : awardHasImageList) {
                    if (awardHasImage.isGoldLogo()) {
                        aAward.setGoldLogo(getImageDao()
                                .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                .getUrl());
                    } else {
                        if (awardHasImage.isLogo()) {
                            aAward.setAwardLogo(getImageDao()
                                    .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                    .getUrl());
                        } else {
                            if (awardHasImage.isJurorGroupImage()) {
                                aAward.setJurorGroupImage(getImageDao()
                                        .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                        .getUrl());
                            } else {
                                if (awardHasImage.isSponsorImage1()) {
                                    aAward.setSponsorImage1(getImageDao()
                                            .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                            .getUrl());
                                } else {
                                    if (awardHasImage.isSponsorImage2()) {
                                        aAward.setSponsorImage2(getImageDao()
                                                .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                                .getUrl());
                                    } else {
                                        imageList.add(getImageDao()
                                                .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                                .getUrl());
                                    }
                                }
                            }
                        }
                    }
                }
                aAward.setImages(imageList);
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return awardList;
    }

    /**
     * Same image resolution as getAwards, limited to awards whose year column equals the argument.
     * Returns null if that first query fails.
     */
    public List<Award> getAwardsForYear(int year) {
        List<Award> awardList = null;
        try {
            awardList = getAwardDao().queryForEq("year", year);
            for (Award aAward : awardList) {
                List<AwardHasImage> awardHasImageList =
                        getAwardHasImageDao().queryForEq("award_id", aAward.getId());
                List<String> imageList = new ArrayList<String>();
                for (AwardHasImage awardHasImage : awardHasImageList) {
                    if (awardHasImage.isGoldLogo()) {
                        aAward.setGoldLogo(getImageDao()
                                .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                .getUrl());
                    } else {
                        if (awardHasImage.isLogo()) {
                            aAward.setAwardLogo(getImageDao()
                                    .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                    .getUrl());
                        } else {
                            if (awardHasImage.isJurorGroupImage()) {
                                aAward.setJurorGroupImage(getImageDao()
                                        .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                        .getUrl());
                            } else {
                                if (awardHasImage.isSponsorImage1()) {
                                    aAward.setSponsorImage1(getImageDao()
                                            .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                            .getUrl());
                                } else {
                                    if (awardHasImage.isSponsorImage2()) {
                                        aAward.setSponsorImage2(getImageDao()
                                                .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                                .getUrl());
                                    } else {
                                        imageList.add(getImageDao()
                                                .queryForEq("id", awardHasImage.getImage().getId()).get(0)
                                                .getUrl());
                                    }
                                }
                            }
                        }
                    }
                }
                aAward.setImages(imageList);
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return awardList;
    }

    /**
     * The category id must exist, and its award must be set. A missing category gives a
     * NullPointerException that is not caught here. The award is replaced by a full getAward
     * result, so its images are resolved too.
     */
    public Category getCategory(long categoryId) {
        Category category = new Category();
        try {
            category = getCategoryDao().queryForId(categoryId);
            category.setInAward(getAward(category.getInAward().getId()));
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return category;
    }

    /**
     * The raw query goes through the entry DAO; queryRaw runs any SQL, so the DAO used does not
     * limit which table is read. Each id keeps the English-title order of the query and is loaded
     * fully through getCategory.
     */
    public List<Category> getCategories(int awardID) {
        List<Category> categoryList = new ArrayList<Category>();
        try {
            GenericRawResults<String[]> rawResults = getEntryDao()
                    .queryRaw(String.format(SQL_CATEGORIES_AWARD, awardID));
            List<String[]> results = rawResults.getResults();
            for (int i = 0; i < results.size(); i++) {
                categoryList.add(getCategory((Integer.valueOf(results.get(i)[0]))));
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return categoryList;
    }

    /**
     * Returns the first category whose German title, English title and award id all match, or null
     * when none does or the query fails. Its award is replaced by a full getAward result.
     */
    public Category getCategoryForTitles(String titleDe, String titleEn, int inAwardId) {
        Category category;
        List<Category> categoryList = null;
        QueryBuilder<Category, Long> queryBuilder = getCategoryDao().queryBuilder();
        try {

            // Each eq and and call adds to the same Where object in order, which forms titleDe AND
            // titleEn AND inAward_id.
            Where where = queryBuilder.where();
            where.eq("titleDe", titleDe);
            where.and();
            where.eq("titleEn", titleEn);
            where.and();
            where.eq("inAward_id", inAwardId);

            categoryList = getCategoryDao().query(queryBuilder.prepare());
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        if (categoryList == null || categoryList.isEmpty()) {
            category = null;
        } else {
            category = categoryList.get(0);
            category.setInAward(getAward(category.getInAward().getId()));
        }

        return category;
    }

    /**
     * The entry's award and category rows must exist, and its trendroot must be set. Otherwise the
     * NullPointerException that follows is not caught. An unknown entry id returns null.
     */
    public Entry getEntry(int entryId) {
        Log.i(TAG, "getEntry: " + entryId);
        Entry entry = null;
        try {
            entry = getEntryDao().queryForId(entryId);
            if (entry != null) {
                Award award = getAwardDao().queryForId(entry.getInAward().getId());
                // Builds the display title as English award title, a space and the year, for
                // example Design Award 2015.
                entry.setAwardTitle(award.getTitleEn() + " " + award.getYear());
                entry.setAwardId(award.getId());

                Category category = getCategoryDao().queryForId(entry.getInCategory().getId());
                entry.setCategoryTitleDe(category.getTitleDe());
                entry.setCategoryTitleEn(category.getTitleEn());

                // A trendroot id of -1 means none. For any other id, the stored reference is
                // replaced by the full category row.
                if (entry.getInTrendroot().getId() != -1) {
                    category = getCategoryDao().queryForId(entry.getInTrendroot().getId());
                    entry.setInTrendroot(category);
                }

                // Each image link is resolved to its Image row, then sorted into winner or normal
                // images by the link's flag. get(0) below assumes the row exists.
                List<EntryHasImage> entryHasImageList = getEntryHasImageDao().queryForEq("entry_id", entry.getId());
                List<String> imageList = new ArrayList<String>();
                List<String> winnerImageList = new ArrayList<String>();
                for (EntryHasImage entryHasImage : entryHasImageList) {
                    Image image = getImageDao().queryForEq("id", entryHasImage.getImage().getId()).get(0);
                    if (entryHasImage.isWinner()) {
                        winnerImageList.add(image.getUrl());
                    } else {
                        imageList.add(image.getUrl());
                    }
                }
                // Group images by name
                Collections.sort(imageList);
                entry.setImages(imageList);
                entry.setWinnerImages(winnerImageList);
                // Links whose jury statement row is missing are skipped instead of failing.
                List<EntryHasJuryStatement> entryHasJuryStatementList = getEntryHasJuryStatementDao()
                        .queryForEq("entry_id", entry.getId());
                List<JuryStatement> juryStatementList = new ArrayList<JuryStatement>();
                for (EntryHasJuryStatement entryHasJuryStatement : entryHasJuryStatementList) {
                    List<JuryStatement> jsList = getJuryStatementDao()
                            .queryForEq("id", entryHasJuryStatement.getJuryStatement().getId());
                    if (!jsList.isEmpty()) {
                        juryStatementList.add(jsList.get(0));
                    }
                }
                entry.setJuryStatement(juryStatementList);
                List<EntryHasPerson> entryHasPersonList = getEntryHasPersonDao().queryForEq("entry_id", entry.getId());
                List<Person> producerList = new ArrayList<Person>();
                List<Person> designerList = new ArrayList<Person>();
                List<Person> universityList = new ArrayList<Person>();
                // One person link can set several role flags, so the same person can appear in
                // more than one of the three lists.
                for (EntryHasPerson entryHasPerson : entryHasPersonList) {
                    List<Person> personList = getPersonDao().queryForEq("id", entryHasPerson.getPerson().getId());
                    if (!personList.isEmpty()) {
                        Person person = personList.get(0);
                        if (entryHasPerson.isProducer()) {
                            producerList.add(person);
                        }
                        if (entryHasPerson.isDesigner()) {
                            designerList.add(person);
                        }
                        if (entryHasPerson.isUniversity()) {
                            universityList.add(person);
                        }
                    }
                }
                entry.setProducers(producerList);
                entry.setDesigners(designerList);
                entry.setUniversities(universityList);
                List<EntryHasSpecialAward> entryHasSpecialAwardList = getEntryHasSpecialAwardDao().queryForEq("entry_id", entry.getId());
                // The special-award list is set only when at least one link exists. With no links,
                // the entry keeps whatever list it was built with. Categories missing from the
                // database are skipped with a log line.
                if (entryHasSpecialAwardList != null && entryHasSpecialAwardList.size() > 0) {
                    List<Category> specialAwardList = new ArrayList<Category>();
                    Category specialCategory;
                    Dao<Category, Long> catDao = getCategoryDao();
                    for (EntryHasSpecialAward entryHasSpecialAward : entryHasSpecialAwardList) {
                        specialCategory = catDao.queryForId(entryHasSpecialAward.getCategory().getId());
                        if (specialCategory != null) {
                            specialAwardList.add(specialCategory);
                        } else {
                            Log.i(TAG, "Category not in DB");
                        }
                    }
                    entry.setSpecialAwards(specialAwardList);
                }

                // Properties and score cards are resolved like jury statements: a missing target
                // row is skipped.
                List<EntryHasAdditionalProperty> entryHasAdditionalPropertyList = getEntryHasAdditionalPropertyDao().queryForEq("entry_id", entry.getId());
                List<AdditionalProperty> additionalPropertyList = new ArrayList<AdditionalProperty>();
                for (EntryHasAdditionalProperty entryHasAdditionalProperty : entryHasAdditionalPropertyList) {
                    List<AdditionalProperty> apList = getAdditionalPropertyDao()
                            .queryForEq("id", entryHasAdditionalProperty.getAdditionalProperty().getId());
                    if (!apList.isEmpty()) {
                        additionalPropertyList.add(apList.get(0));
                    }
                }
                entry.setAdditionalProperties(additionalPropertyList);

                List<EntryHasScoreCard> entryHasScoreList = getEntryHasScoreCardDao().queryForEq("entry_id", entry.getId());
                List<ScoreCard> scoreCardList = new ArrayList<ScoreCard>();
                for (EntryHasScoreCard entryHasScoreCard : entryHasScoreList) {
                    List<ScoreCard> scList = getScoreCardDao()
                            .queryForEq("id", entryHasScoreCard.getScoreCard().getId());
                    if (!scList.isEmpty()) {
                        scoreCardList.add(scList.get(0));
                    }
                }
                entry.setScoreCards(scoreCardList);

            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }

        return entry;
    }

    /**
     * The trendroot flag takes precedence when both flags are set. The special-award mode lists
     * entries linked to this category as a special award. The default mode lists entries in the
     * category, except those that have any special-award link. For example, an entry in category 5
     * that also won a special award appears only in the special-award result, not under category
     * 5.
     */
    public List<Entry> getEntries(Long categoryId, Integer page, boolean isSearchFilterEntryResultForTrendRoot, boolean isSearchFilterEntryResultForSpecialAward) {
        List<Entry> result = new ArrayList<Entry>();
        try {
            if (isSearchFilterEntryResultForTrendRoot || isSearchFilterEntryResultForSpecialAward) {
                if (isSearchFilterEntryResultForTrendRoot) {
                    String sql = String.format(SQL_ENTRIES_TRENDROOT, categoryId);
                    GenericRawResults<String[]> rawResults = getEntryDao().queryRaw(sql);
                    List<String[]> results = rawResults.getResults();
                    for (int i = 0; i < results.size(); i++) {
                        result.add(getEntry((Integer.valueOf(results.get(i)[0]))));
                    }
                } else {
                    if (isSearchFilterEntryResultForSpecialAward) {
                        // The query goes through the link table, not the entry table. The entry
                        // ids are taken from the links, and each entry is loaded fully.
                        QueryBuilder<EntryHasSpecialAward, Integer> queryBuilder
                                = getEntryHasSpecialAwardDao().queryBuilder();
                        queryBuilder.where()
                                .eq("category_id", categoryId);
                        List<EntryHasSpecialAward> specialAwardList = queryBuilder.query();
                        if (specialAwardList != null) {
                            for (EntryHasSpecialAward specialAward : specialAwardList) {
                                result.add(getEntry(specialAward.getEntry().getId()));
                            }

                        }
                    }
                }
            } else {
                String sql = String.format(SQL_ENTRIES, categoryId);
                GenericRawResults<String[]> rawResults = getEntryDao().queryRaw(sql);
                List<String[]> results = rawResults.getResults();
                for (int i = 0; i < results.size(); i++) {
                    Entry result_entry = (getEntry((Integer.valueOf(results.get(i)[0]))));
                    // filter out entries that are also special award winners - so they only show up in the special award result
                    List<EntryHasSpecialAward> specialAwardLinks = getEntryHasSpecialAwardDao().queryForEq("entry_id", result_entry.getId());
                    if (specialAwardLinks.isEmpty()) {
                        result.add(result_entry);
                    }
                }
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Selects entries whose favorite flag is set, newest favorite timestamp first (false means
     * descending). Each row is then replaced in place by the full getEntry result, so the order is
     * kept.
     */
    public List<Entry> getFavorites() {
        List<Entry> entryList = new ArrayList<Entry>();
        try {
            //Query only
            Log.w(TAG, "Fav query" + System.currentTimeMillis());
            QueryBuilder<Entry, Integer> q = getEntryDao().queryBuilder();
            Where<Entry, Integer> wh = q.where();
            wh.eq("isFavorite", true);
            q.orderBy("favoriteTimestamp", false);

            entryList = q.query();
            Log.w(TAG, "fill" + System.currentTimeMillis());

            for (int i = 0; i < entryList.size(); i++) {
                entryList.set(i, getEntry(entryList.get(i).getId()));
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        Log.w(TAG, "return" + System.currentTimeMillis());
        return entryList;
    }

    /**
     * Returns the local filename only when exactly one Image row has the URL. Image ids hash path
     * plus URL, so one URL saved under two paths yields two rows, and this returns null just as it
     * does when no row exists.
     */
    public String getImagePath(String imageURL) {
        String imagePath = null;
        try {
            List<Image> imageList = getImageDao().queryForEq("url", imageURL);
            if (imageList.size() == 1) {
                imagePath = imageList.get(0).getLocalFilename();
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return imagePath;
    }

    /**
     * Image slots are filled by priority: main, then image1, then image2; a link with none of
     * these flags is ignored. Awards are limited to the given year (null or -1: all years). The juror
     * id must exist.
     */
    public Juror getJuror(Integer id, Integer year) {
        // A missing juror id leaves juror null, and the next line throws a NullPointerException
        // outside the SQLException catch.
        Juror juror = null;
        try {
            juror = getJurorDao().queryForId(id);
            List<JurorHasImage> jurorHasImageList = getJurorHasImageDao()
                    .queryForEq("juror_id", juror.getId());
            for (JurorHasImage jurorHasImage : jurorHasImageList) {
                Image image = getImageDao()
                        .queryForEq("id", jurorHasImage.getImage().getId()).get(0);
                if (jurorHasImage.isMain()) {
                    juror.setMainImage(image);
                } else {
                    if (jurorHasImage.isImage1()) {
                        juror.setImage1(image);
                    } else {
                        if (jurorHasImage.isImage2()) {
                            juror.setImage2(image);
                        }
                    }
                }
            }
            // awards of the juror in the given year
            QueryBuilder<JurorHasAwards, Integer> queryBuilder
                    = getJurorHasAwardsDao().queryBuilder();
            // The juror filter is always applied. The year condition is added only for a real
            // year, so -1 or null returns the juror's awards for every year.
            Where where = queryBuilder.where();
            where.eq("juror_id", juror.getId());
            if (year != null && year != -1) {
                where.and();
                where.eq("year", year);
            }
            List<JurorHasAwards> jurorHasAwardsList = queryBuilder.query();
            List<Award> awards = new ArrayList<>();
            if (jurorHasAwardsList != null) {
                for (JurorHasAwards jha : jurorHasAwardsList) {
                    // The awards come straight from the link rows and are not passed through
                    // getAward, so their image fields are not resolved here.
                    awards.add(jha.getInAward());
                }
            }
            juror.setAwards(awards);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        // Empty slots get a new Image instance, so callers always receive non-null objects in all
        // three slots.
        if (juror != null) {
            if (juror.getMainImage() == null) {
                juror.setMainImage(new Image(""));
            }
            if (juror.getImage1() == null) {
                juror.setImage1(new Image(""));
            }
            if (juror.getImage2() == null) {
                juror.setImage2(new Image(""));
            }
        }
        return juror;
    }

    /**
     * The year filters twice: on the juror rows through SQL_JURORS, and on the award links inside
     * getJuror. For example, year 2015 and award 3 run year LIKE 2015, then keep only jurors whose
     * 2015 award links include award 3. A null or -1 award id keeps every juror found.
     */
    public List<Juror> getJurors(Integer year, Integer awardId) {
        List<Juror> jurorList = new ArrayList<>();
        String yearSql = (year == null || year == -1) ? "'%'" : String.valueOf(year);
        String sql = String.format(SQL_JURORS, yearSql);
        try {
            GenericRawResults<String[]> rawResults = getJurorDao().queryRaw(sql);
            List<String[]> results = rawResults.getResults();
            for (int i = 0; i < results.size(); i++) {
                Juror juror = getJuror(Integer.valueOf(results.get(i)[0]), year);
                if(awardId != null && awardId != -1) {
                    if (juror.containsAwardId(awardId)) {
                        jurorList.add(juror);
                    }
                } else {
                    jurorList.add(juror);
                }
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return jurorList;
    }

    /**
     * Returns false both for an unknown id and when the query fails.
     */
    public boolean isFavorite(int id) {
        boolean isFav = false;
        try {
            Entry entry = getEntryDao().queryForId(id);
            if (entry != null) {
                isFav = entry.isFavorite();
                Log.w(TAG, "Fav: " + entry.getId() + " " + entry.isFavorite());
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return isFav;
    }

    /**
     * On an empty Awards table MAX returns one row holding NULL. Integer.valueOf then throws
     * NumberFormatException, and the method returns 0. SQLite table names ignore case, so awards
     * here reaches the Awards table.
     */
    public int getLatestAwardYear() {
        int year = 0;
        try {
            GenericRawResults<String[]> rawResults = getAwardDao().queryRaw("SELECT MAX(year) FROM awards");
            year = Integer.valueOf(rawResults.getResults().get(0)[0]);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        } catch (NullPointerException e) {
            Log.w(TAG, e.getMessage());
        } catch (NumberFormatException e) {
            Log.w(TAG, e.getMessage());
        }
        return year;
    }

    /**
     * Archive ids are years, so the largest id is the latest archived year. An empty table returns
     * 0 through the NumberFormatException path, as in getLatestAwardYear.
     */
    public int getLatestArchivedYear() {
        int year = 0;
        try {
            GenericRawResults<String[]> rawResults = getArchiveDao().queryRaw("SELECT MAX(id) FROM Archive");
            year = Integer.valueOf(rawResults.getResults().get(0)[0]);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        } catch (NullPointerException e) {
            Log.w(TAG, e.getMessage());
        } catch (NumberFormatException e) {
            Log.w(TAG, e.getMessage());
        }
        return year;
    }

    /**
     * A null count becomes 30. The template is chosen by which of award id and year are given, and
     * the count is always the first format argument. For example, award 3 with no year and no
     * count runs inAward_id = 3 with LIMIT 30. Fewer matching rows simply give a shorter list.
     */
    public List<Entry> getRandomEntries(Integer awardId, Integer count, Integer year) {
        List<Entry> entryList = new ArrayList<Entry>();
        try {
            if (count == null) {
                count = 30;
            }
            String sql;
            if(awardId == null) {
                if(year ==null) {
                    sql = String.format(SQL_RANDOM, count);
                } else {
                    sql = String.format(SQL_RANDOM_YEAR, count, year);
                }
            }
            else {
                if (year == null) {
                    sql = String.format(SQL_RANDOM_AWARD, count, awardId);
                } else {
                    sql = String.format(SQL_RANDOM_AWARD_YEAR, count, awardId, year);
                }
            }
            GenericRawResults<String[]> rawResults = getEntryDao().queryRaw(sql);
            List<String[]> results = rawResults.getResults();
            for (int i = 0; i < results.size(); i++) {
                entryList.add(getEntry((Integer.valueOf(results.get(i)[0]))));
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return entryList;
    }

    /**
     * Archive ids are the years themselves. Returns an empty list on error, which onUpgrade relies
     * on when it preserves archives across the rebuild.
     */
    public List<Integer> getAllArchivedYears() {
        List<Integer> years = new ArrayList<Integer>();
        try {
            GenericRawResults<String[]> rawResults = getArchiveDao().queryRaw("SELECT DISTINCT id FROM Archive");
            List<String[]> results = rawResults.getResults();
            for (int i = 0; i < results.size(); i++) {
                years.add(Integer.valueOf(results.get(i)[0]));
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return years;
    }

    /**
     * Reads the distinct years that appear in the Awards table, using the archive DAO only to run
     * the raw query.
     */
    public List<Integer> getAllYears() {
        List<Integer> years = new ArrayList<Integer>();
        try {
            GenericRawResults<String[]> rawResults = getArchiveDao()
                    .queryRaw("SELECT DISTINCT year FROM Awards");
            List<String[]> results = rawResults.getResults();
            for (int i = 0; i < results.size(); i++) {
                years.add(Integer.valueOf(results.get(i)[0]));
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return years;
    }

    /**
     * Reads the ids stored by createYear, which are years. deleteOnlineYears empties this table.
     */
    public List<Integer> getAllOnlineYears() {
        List<Integer> years = new ArrayList<Integer>();
        try {
            GenericRawResults<String[]> rawResults = getYearDao()
                    .queryRaw("SELECT DISTINCT id FROM Years");
            List<String[]> results = rawResults.getResults();
            for (int i = 0; i < results.size(); i++) {
                years.add(Integer.valueOf(results.get(i)[0]));
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return years;
    }

    /**
     * Same MAX pattern as getLatestAwardYear. An empty Years table yields 0, returned boxed as an
     * Integer.
     */
    public Integer getLatestOnlineYear() {
        int year = 0;
        try {
            GenericRawResults<String[]> rawResults = getYearDao().queryRaw("SELECT MAX(id) FROM Years");
            year = Integer.valueOf(rawResults.getResults().get(0)[0]);
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        } catch (NullPointerException e) {
            Log.w(TAG, e.getMessage());
        } catch (NumberFormatException e) {
            Log.w(TAG, e.getMessage());
        }
        return year;
    }

    /**
     * On error the initial empty list is returned, because the assignment from queryForAll never
     * happens.
     */
    public List<Country> getCountries() {
        List<Country> countryList = new ArrayList<Country>();
        try {
            countryList = getCountryDao().queryForAll();
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return countryList;
    }

    /**
     * True only when an Archive row with this year as id exists; false on error.
     */
    public boolean isInArchive(final int year) {
        boolean result = false;
        try {
            if (getArchiveDao().queryForId(year) != null) {
                result = true;
            } else {
                result = false;
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Deletes only the Archive row for the year. Archive states, awards and entries of that year
     * stay in their tables.
     */
    public void deleteArchive(final int year) {
        try {
            if (getArchiveDao().queryForId(year) != null) {
                getArchiveDao().deleteById(year);
            }
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    public void deleteOnlineYears() {
        try {
            getYearDao().executeRaw("DELETE FROM Years");
        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Link rows are deleted before the rows they point to. Persons, jury statements, additional
     * properties and score cards are removed using the entry's in-memory lists, unless another
     * entry still links them (their ids hash their content, so equal ones are shared). Pass an
     * entry loaded by getEntry; for a bare entry row, only the links and the entry row itself go.
     */
    public void deleteEntry(Entry entry) {

        // The jury-statement links are deleted first, so the emptiness checks below only find
        // links from other entries.
        Log.i(TAG, "deleteEntry: " + entry.getId() + "");

        try {

            // delete the jurystatement links
            DeleteBuilder<EntryHasJuryStatement, Integer> deleteBuilderEntryHasJuryStatement = getEntryHasJuryStatementDao().deleteBuilder();
            deleteBuilderEntryHasJuryStatement.where().eq("entry_id", entry.getId());
            deleteBuilderEntryHasJuryStatement.delete();

            // delete the jury statement
            if (entry.getJuryStatement() != null) {
                for (JuryStatement jS : entry.getJuryStatement()) {
                    // A statement is deleted only when no other entry still links it, which can
                    // happen because equal German texts share one row.
                    if (getEntryHasJuryStatementDao().queryForEq("juryStatement_id", jS.getId()).isEmpty()) {
                        getJuryStatementDao().delete(jS);
                    }
                }
            }

            // delete the people join table
            DeleteBuilder<EntryHasPerson, Integer> deleteBuilderEntryHasPerson = getEntryHasPersonDao().deleteBuilder();
            deleteBuilderEntryHasPerson.where().eq("entry_id", entry.getId());
            deleteBuilderEntryHasPerson.delete();

            if (entry.getProducers() != null) {
                for (Person pPerson : entry.getProducers()) {
                    // Same check for each person role after this entry's person links are gone. A
                    // person linked by another entry stays.
                    if (getEntryHasPersonDao().queryForEq("person_id", pPerson.getId()).isEmpty()) {
                        getPersonDao().delete(pPerson);
                    }
                }
            }
            if (entry.getDesigners() != null) {
                for (Person dPerson : entry.getDesigners()) {
                    if (getEntryHasPersonDao().queryForEq("person_id", dPerson.getId()).isEmpty()) {
                        getPersonDao().delete(dPerson);
                    }
                }
            }
            if (entry.getUniversities() != null) {
                for (Person uPerson : entry.getUniversities()) {
                    if (getEntryHasPersonDao().queryForEq("person_id", uPerson.getId()).isEmpty()) {
                        getPersonDao().delete(uPerson);
                    }
                }
            }

            // clear the special awards join table
            DeleteBuilder<EntryHasSpecialAward, Integer> deleteBuilderEntryHasSpecialAward = getEntryHasSpecialAwardDao().deleteBuilder();
            deleteBuilderEntryHasSpecialAward.where().eq("entry_id", entry.getId());
            deleteBuilderEntryHasSpecialAward.delete();

            // delete the images
            List<EntryHasImage> entryHasImagesList = getEntryHasImageDao().queryForEq("entry_id", entry.getId());
            if (entryHasImagesList != null) {
                for (EntryHasImage entryHasImage : entryHasImagesList) {
                    List<Image> imageResultList = getImageDao().queryForEq("id", entryHasImage.getImage().getId());
                    if (imageResultList != null && imageResultList.size() > 0) {
                        Image image = imageResultList.get(0);
                        // if an image is still used by an award then don't delete
                        List<AwardHasImage> hasImageForAwards = getAwardHasImageDao().queryForEq("image_id", image.getId());
                        // An image that an award still links keeps its row and file. Otherwise
                        // both the row and the local file are removed.
                        if(hasImageForAwards.isEmpty()) {
                            getImageDao().delete(image);
                            File file = new File(image.getLocalFilename());
                            // The deleted flag is false when the file was already missing; it is
                            // logged but does not stop the deletion.
                            boolean deleted = file.delete();
                            Log.i(TAG, "deleteEntryImage: " + deleted);
                        }
                    }
                }
            }

            // The entry's image links go only after the loop above has used them.
            DeleteBuilder<EntryHasImage, Integer> deleteBuilderEntryHasImage = getEntryHasImageDao().deleteBuilder();
            deleteBuilderEntryHasImage.where().eq("entry_id", entry.getId());
            deleteBuilderEntryHasImage.delete();

            // cascade cleanup of data model for AdditionalProperty and ScoreCard
            DeleteBuilder<EntryHasAdditionalProperty, Integer> deleteBuilderEntryHasAdditionalProperty
                    = getEntryHasAdditionalPropertyDao().deleteBuilder();
            deleteBuilderEntryHasAdditionalProperty.where().eq("entry_id", entry.getId());
            deleteBuilderEntryHasAdditionalProperty.delete();

            if (entry.getAdditionalProperties() != null) {
                for (AdditionalProperty ap : entry.getAdditionalProperties()) {
                    // Only properties that no other entry links after this entry's links are
                    // removed get deleted, since equal properties share one hashed row.
                    if (getEntryHasAdditionalPropertyDao().queryForEq("additionalProperty_id", ap.getId()).isEmpty()) {
                        getAdditionalPropertyDao().delete(ap);
                    }
                }
            }

            DeleteBuilder<EntryHasScoreCard, Integer> deleteBuilderEntryHasScoreCard
                    = getEntryHasScoreCardDao().deleteBuilder();
            deleteBuilderEntryHasScoreCard.where().eq("entry_id", entry.getId());
            deleteBuilderEntryHasScoreCard.delete();

            if (entry.getScoreCards() != null) {
                for (ScoreCard sC : entry.getScoreCards()) {
                    // Score cards follow the same rule: delete only when no link from any entry
                    // remains.
                    if (getEntryHasScoreCardDao().queryForEq("scoreCard_id", sC.getId()).isEmpty()) {
                        getScoreCardDao().delete(sC);
                    }
                }
            }

            // delete the entry
            getEntryDao().deleteById(entry.getId());

        } catch (SQLException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Uses the current time in milliseconds as the dump name, so repeated dumps get different file
     * names.
     */
    public void copyDBDebug() {
        copyDBDebug(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Logs the files in the database directory, then copies the database file to
     * Download/<dumpName>_ifdump.db on external storage with one channel transfer. Both channels
     * are closed in the finally block even when the copy fails.
     */
    public void copyDBDebug(String dumpName) {
        File databaseDir = new File(DATABASE_PATH);
        File[] files = databaseDir.listFiles();
        if (files != null) {
            Log.d(TAG, "Number Of Files: " + files.length);
            for (int i = 0; i < files.length; i++) {
                Log.d(TAG, "FileName " + i + ": " + files[i].getName());
            }
        }
        FileChannel src = null;
        FileChannel dst = null;
        Log.d(TAG, "copyDBDebug");
        try {
            File currentDB = new File(DATABASE_PATH + DATABASE_NAME);
            File backupDB = new File(Environment.getExternalStorageDirectory()
                    .toString() + "/Download/" + dumpName + "_ifdump.db");
            src = new FileInputStream(currentDB).getChannel();
            dst = new FileOutputStream(backupDB).getChannel();
            // Copies from position 0 for the full size of the source file into the destination
            // channel.
            src.transferTo(0, src.size(), dst);
        } catch (FileNotFoundException e) {
            Log.w(TAG, e.getMessage());
        } catch (IOException e) {
            Log.w(TAG, e.getMessage());
        } finally {
            try {
                if (src != null) {
                    src.close();
                }
                if (dst != null) {
                    dst.close();
                }
            } catch (IOException e) {
                Log.w(TAG, e.getMessage());
            }
        }
    }
}
