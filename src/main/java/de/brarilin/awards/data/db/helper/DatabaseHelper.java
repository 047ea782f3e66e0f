package de.brarilin.awards.data.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import de.brarilin.awards.model.backend.Archive;
import de.brarilin.awards.model.backend.AwardHasImage;
import de.brarilin.awards.model.backend.EntryHasImage;
import de.brarilin.awards.model.backend.EntryHasJuryStatement;
import de.brarilin.awards.model.backend.EntryHasPerson;
import de.brarilin.awards.model.backend.JurorHasImage;
import de.brarilin.awards.model.backend.Year;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.model.Country;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.Image;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.model.JuryStatement;
import de.brarilin.awards.model.Person;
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
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DatabaseHelper Class will be used to manage the SQLite database and set up
 * all the interfaces to retrieve and store data of the db models
 * 
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
	private String                                     TAG                             = DatabaseHelper.class.getSimpleName();

	/**
	 * This ID is the 'key' of the singleton class and is used in the retrieve
	 * process to unify the access of one DB
	 */
	private static DatabaseHelper                      sDatabasehelperInstance         = null;

	/*
	 * Database version and name
	 */
	private static final String                        DATABASE_NAME                   = "brarilin.db";
	/**
	 * Raising this makes Android call onUpgrade, which does nothing, so existing installs keep
	 * their old tables.
	 */
	private static final int                           DATABASE_VERSION                = 1;
	/**
	 * copyDBDebug reads the file at this fixed path joined with DATABASE_NAME, so it must match
	 * the app's data directory.
	 */
	private static final String                        DATABASE_PATH                   = "/data/data/de.brarilin.awards/databases/";

	// HELPER SQL

	private static final String                        SQL_SEARCH                      = "SELECT DISTINCT id\n" +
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
	 * %1$d is the row limit in all four random queries. In SQL_RANDOM_AWARD %2$d is the award id.
	 * In SQL_RANDOM_YEAR %2$d is the year.
	 */
	private static final String                        SQL_RANDOM                      = "SELECT DISTINCT id \n" +
	                                                                                       "FROM Entries\n" +
	                                                                                       "ORDER BY RANDOM() \n" +
	                                                                                       "LIMIT %1$d";

	private static final String                        SQL_RANDOM_AWARD                = "SELECT DISTINCT id \n" +
	                                                                                       "FROM Entries\n" +
	                                                                                       "WHERE inAward_id = %2$d   \n" +
	                                                                                       "ORDER BY RANDOM() \n" +
	                                                                                       "LIMIT %1$d";
	private static final String                        SQL_RANDOM_YEAR                 = "SELECT DISTINCT id \n" +
	                                                                                       "FROM Entries\n" +
	                                                                                       "WHERE (\n" +
	                                                                                       "  inAward_id IN (\n" +
	                                                                                       "    SELECT id \n" +
	                                                                                       "    FROM Awards \n"
	                                                                                       +
	                                                                                       "    WHERE year = %2$d\n" +
	                                                                                       "    )\n" +
	                                                                                       "  )\n" +
	                                                                                       "ORDER BY RANDOM() \n" +
	                                                                                       "LIMIT %1$d";
	/**
	 * %2$d is the award id and %3$d the year. Both must hold, so an award id that does not belong
	 * to that year returns no rows.
	 */
	private static final String                        SQL_RANDOM_AWARD_YEAR           = "SELECT DISTINCT id \n" +
	                                                                                       "FROM Entries\n" +
	                                                                                       "WHERE (\n" +
	                                                                                       "  inAward_id IN (\n" +
	                                                                                       "    SELECT id \n" +
	                                                                                       "    FROM Awards \n" +
	                                                                                       "    WHERE year = %3$d\n" +
	                                                                                       "    )\n" +
	                                                                                       "  ) AND inAward_id = %2$d   \n"
	                                                                                       +
	                                                                                       "ORDER BY RANDOM() \n" +
	                                                                                       "LIMIT %1$d";

	/**
	 * %1$d is the category id.
	 */
	private static final String                        SQL_ENTRIES                     = "SELECT DISTINCT id \n" +
	                                                                                       "FROM Entries\n" +
	                                                                                       "WHERE inCategory_id = %1$d\n"
	                                                                                       +
	                                                                                       "ORDER BY id";
	/**
	 * Both values are inserted unquoted. getJurors passes either the quoted wildcard '%' or a bare
	 * number.
	 */
	private static final String                        SQL_JURORS                      = "SELECT DISTINCT id\n" +
	                                                                                       "FROM Jurors\n" +
	                                                                                       "WHERE year LIKE %1$s\n" +
	                                                                                       "AND inAward_id LIKE %2$s\n"
	                                                                                       +
	                                                                                       "ORDER BY id";

	/**
	 * %1$d is the award id.
	 */
	private static final String                        SQL_CATEGORIES_AWARD            = "SELECT DISTINCT id \n" +
	                                                                                       "FROM Categories\n" +
	                                                                                       "WHERE inAward_id = %1$d\n"
	                                                                                       +
	                                                                                       "ORDER BY id";

	// TABLES MODEL FOR DATABASE
	private Dao<Award, Integer>                        awardDao                        = null;
	private Dao<AwardHasImage, Integer>                awardHasImageDao                = null;
	private Dao<Category, Long>                        categoryDao                     = null;
	private Dao<Country, String>                        countryDao                      = null;
	private Dao<Entry, Integer>                        entryDao                        = null;
	private Dao<EntryHasImage, Integer>                entryHasImageDao                = null;
	private Dao<EntryHasJuryStatement, Integer>        entryHasJuryStatementDao        = null;
	private Dao<EntryHasPerson, Integer>               entryHasPersonDao               = null;
	private Dao<Image, Integer>                        imageDao                        = null;
	private Dao<Juror, Integer>                        jurorDao                        = null;
	private Dao<JurorHasImage, Integer>                jurorHasImageDao                = null;
	private Dao<JuryStatement, Integer>                juryStatementDao                = null;
	private Dao<Person, Integer>                       personDao                       = null;
	private Dao<Archive, Integer>                      archiveDao                      = null;
	private Dao<Year, Integer>                         yearDao                         = null;

	/**
	 * Note that the constructor is private This is one of the steps that make
	 * this class a singleton.
	 */
	private DatabaseHelper(Context context)
	{
		// The null factory selects the default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * This method instantiate the database in the case it wasn't already
	 * started.
	 * 
	 * @param context
	 *            The context that will be used to instantiate the database
	 *            wrapper.
	 * @return The database handler that implements the basic commands for
	 *         accessing, editing, creating, deleting data and tables.
	 */
	public static synchronized DatabaseHelper getInstance(Context context)
	{
		// Synchronized so that concurrent first calls create only one helper. Only the first
		// caller's context is used; later contexts are ignored.
		if (sDatabasehelperInstance == null) {
			sDatabasehelperInstance = new DatabaseHelper(context);
		}

		return sDatabasehelperInstance;
	}

	/**
	 * When creating database, also create necessary tables
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
	{
		// Runs only when the database file does not exist yet. A failing table stops the sequence,
		// so the tables after it are not created and the error is only logged.
		Log.w(TAG, "DB Create");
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
			TableUtils.createTable(connectionSource, Person.class);
			TableUtils.createTable(connectionSource, Archive.class);
			TableUtils.createTable(connectionSource, Year.class);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * Database upgrades are not handled, nothing is done here
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for Awards
	 * and return this DAO Object to the implemented method
	 */
	public Dao<Award, Integer> getAwardDao()
	{
		// Each DAO is fetched once and cached until close(). If getDao fails, null is returned and
		// the next call tries again. The other getters follow the same rule.
		if (awardDao == null) {
			try {
				awardDao = getDao(Award.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return awardDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for
	 * AwardHasImages and return this DAO Object to the implemented method
	 */
	public Dao<AwardHasImage, Integer> getAwardHasImageDao()
	{
		if (awardHasImageDao == null) {
			try {
				awardHasImageDao = getDao(AwardHasImage.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return awardHasImageDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for
	 * Categories and return this DAO Object to the implemented method
	 */
	public Dao<Category, Long> getCategoryDao()
	{
		if (categoryDao == null) {
			try {
				categoryDao = getDao(Category.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return categoryDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for Countries
	 * and return this DAO Object to the implemented method
	 */
	public Dao<Country, String> getCountryDao()
	{
		if (countryDao == null) {
			try {
				countryDao = getDao(Country.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return countryDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for Entries
	 * and return this DAO Object to the implemented method
	 */
	public Dao<Entry, Integer> getEntryDao()
	{
		if (entryDao == null) {
			try {
				entryDao = getDao(Entry.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return entryDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for
	 * EntryHasImages and return this DAO Object to the implemented method
	 */
	public Dao<EntryHasImage, Integer> getEntryHasImageDao()
	{
		if (entryHasImageDao == null) {
			try {
				entryHasImageDao = getDao(EntryHasImage.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return entryHasImageDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for
	 * EntryHasJuryStatements and return this DAO Object to the implemented
	 * method
	 */
	public Dao<EntryHasJuryStatement, Integer> getEntryHasJuryStatementDao()
	{
		if (entryHasJuryStatementDao == null) {
			try {
				entryHasJuryStatementDao = getDao(EntryHasJuryStatement.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return entryHasJuryStatementDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for
	 * EntryHasPersons and return this DAO Object to the implemented method
	 */
	public Dao<EntryHasPerson, Integer> getEntryHasPersonDao()
	{
		if (entryHasPersonDao == null) {
			try {
				entryHasPersonDao = getDao(EntryHasPerson.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return entryHasPersonDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for Images
	 * and return this DAO Object to the implemented method
	 */
	public Dao<Image, Integer> getImageDao()
	{
		if (imageDao == null) {
			try {
				imageDao = getDao(Image.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return imageDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for Jurors
	 * and return this DAO Object to the implemented method
	 */
	public Dao<Juror, Integer> getJurorDao()
	{
		if (jurorDao == null) {
			try {
				jurorDao = getDao(Juror.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return jurorDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for
	 * JurorHasImages and return this DAO Object to the implemented method
	 */
	public Dao<JurorHasImage, Integer> getJurorHasImageDao()
	{
		if (jurorHasImageDao == null) {
			try {
				jurorHasImageDao = getDao(JurorHasImage.class);
			}
			catch (SQLException e) {
				Log.w(this.getClass().toString(), e.getMessage());
			}
		}
		return jurorHasImageDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for
	 * JuryStatements and return this DAO Object to the implemented method
	 */
	public Dao<JuryStatement, Integer> getJuryStatementDao()
	{
		if (juryStatementDao == null) {
			try {
				juryStatementDao = getDao(JuryStatement.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return juryStatementDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for Persons
	 * and return this DAO Object to the implemented method
	 */
	public Dao<Person, Integer> getPersonDao()
	{
		if (personDao == null) {
			try {
				personDao = getDao(Person.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return personDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for Archive
	 * and return this DAO Object to the implemented method
	 */
	public Dao<Archive, Integer> getArchiveDao()
	{
		if (archiveDao == null) {
			try {
				archiveDao = getDao(Archive.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return archiveDao;
	}

	/**
	 * This Method will create a DAO Handler Object for the common method that
	 * are implemented and optimized by ORMlite to access the Table for Year and
	 * return this DAO Object to the implemented method
	 */
	public Dao<Year, Integer> getYearDao()
	{
		if (yearDao == null) {
			try {
				yearDao = getDao(Year.class);
			}
			catch (SQLException e) {
				Log.w(TAG, e.getMessage());
			}
		}
		return yearDao;
	}

	/**
	 * The cached DAOs are cleared after closing so that later getter calls fetch them again.
	 */
	@Override
	public void close()
	{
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
	}

	public void debugDeleteDatabase(Context context)
	{
		// Closing and clearing the singleton means the next getInstance builds a new helper. Since
		// the file was deleted, onCreate then creates all tables again.
		close();
		context.deleteDatabase(getDatabaseName());
		Log.w(TAG, "DB CLEAR");
		sDatabasehelperInstance = null;
	}

	/**
	 * This Method will store a Award in the database if it doesn't exists or
	 * will replace it if it already exists
	 * 
	 * @param award
	 *            Object of type Award to be stored in the database
	 */
	public void createOrUpdateAward(Award award)
	{
		try {
			getAwardDao().createOrUpdate(award);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This Method will store a Category in the database if it doesn't exists
	 * or will replace it if it already exists
	 * 
	 * @param category
	 *            Object of type Category to be stored in the database
	 * @param award
	 *            Award the Category belongs to
	 */
	public void createOrUpdateCategory(Category category, Award award)
	{
		try {
			// The award is set before saving so the stored row references it.
			category.setInAward(award);
			getCategoryDao().createOrUpdate(category);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This Method will store multiple Categories for an Award in one batch
	 * 
	 * @param categories
	 *            List of Categories to store in the database
	 * @param award
	 *            to reference the selected Award in the database
	 * 
	 */
	public void createOrUpdateCategories(final List<Category> categories, final Award award)
	{
		try {
			getCountryDao().callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception
				{
					for (Category category : categories) {
						// Every category in the list is attached to the same award before it is
						// saved.
						category.setInAward(award);
						getCategoryDao().createOrUpdate(category);
					}
					return null;
				}
			});
		}
		catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This method will set isFavorite state of an Entry to false and store it
	 * 
	 * @param entry
	 *            to delete from the list of Favorites
	 */
	public void deleteFavorite(Entry entry)
	{
		// The entry is only written back if its category has an id; see createOrUpdateEntry.
		entry.setFavorite(false);
		createOrUpdateEntry(entry, entry.getInCategory());
	}

	/**
	 * This Method will store a whole Entry withing all the necessary
	 * relationship with Categories, Persons and so on
	 * 
	 * @param entry
	 *            object that will be stored
	 * @param category
	 *            Category the Entry belongs to
	 */
	public void createOrUpdateEntry(Entry entry, Category category)
	{
		try {
			entry.setInCategory(category);

			// Without a category id the entry row itself is not written, but the person and jury
			// statement links below are still stored.
			if (category.getId() != null) {
				// An unknown category is stored first with a placeholder Award that carries only
				// the entry's award id, so the lookup below finds it.
				if (getCategoryDao().queryForId(category.getId()) == null) {
					Award award = new Award();
					award.setId(entry.getAwardId());
					createOrUpdateCategory(category, award);
				}
				// The entry's award always comes from the stored category and replaces any award
				// set on the entry.
				entry.setInAward(getCategoryDao().queryForId(category.getId()).getInAward());

				getEntryDao().createOrUpdate(entry);
			}

			// These lists must not be null. Only SQLException is caught, so a null list makes this
			// method throw.
			if (entry.getUniversities().size() > 0) {
				// Each person is saved before its link because saving sets the MD5 id that the
				// link id is built from.
				for (Person aPerson : entry.getUniversities()) {
					// Relation Entries Universities
					createOrUpdatePerson(aPerson);
					createOrUpdateEntryHasPerson(aPerson, entry, Person.TYPE.UNIVERSITY);
				}
			}
			if (entry.getDesigners().size() > 0) {
				for (Person aPerson : entry.getDesigners()) {
					// Relation Entries Designers
					createOrUpdatePerson(aPerson);
					createOrUpdateEntryHasPerson(aPerson, entry, Person.TYPE.DESIGNER);
				}
			}
			if (entry.getProducers().size() > 0) {
				for (Person aPerson : entry.getProducers()) {
					// Relation Entries Producers
					createOrUpdatePerson(aPerson);
					createOrUpdateEntryHasPerson(aPerson, entry, Person.TYPE.PRODUCER);
				}
			}

			// Each statement is saved before its link because saving sets the MD5 id that the link
			// id is built from.
			if (entry.getJuryStatement().size() > 0) {
				for (JuryStatement aJuryStatement : entry.getJuryStatement()) {
					// Relation Entries Jurystatments
					createOrUpdateJuryStatement(aJuryStatement);
					createOrUpdateEntryHasJuryStatement(entry, aJuryStatement);
				}
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This Method will store a Person in database Table for Persons, using an
	 * MD5 of its data as id
	 * 
	 * @param person
	 *            object that will be stored
	 */
	public void createOrUpdatePerson(Person person)
	{
		try {
			// The id is the MD5 of city, company, country short code and persons joined in this
			// order. Persons with identical data therefore collapse into one row that all their
			// entries share. Changing any of these fields gives a new id and a new row, and the
			// old row stays in place. getCountry() must not be null here. A null city or company
			// enters the hash as the text "null".
			person.setId(HelperMd5.getMd5(person.getCity() + person.getCompany() + person.getCountry().getCountryShort()
			                + person.getPersons()));
			getPersonDao().createOrUpdate(person);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This method will store many to many relationship between Entry and
	 * Persons with the information of the Role of the Person
	 * 
	 * @param person
	 *            Person of the relationship
	 * @param entry
	 *            Entry of the relationship
	 * @param type
	 *            Role of the Person for the Entry
	 */
	public void createOrUpdateEntryHasPerson(Person person, Entry entry, Person.TYPE type)
	{
		// The id is the MD5 of the entry id followed by the person id, so one person on one entry
		// always maps to the same row whatever the role. The new entity carries only the flag for
		// this call and createOrUpdate replaces the stored row. createOrUpdateEntry handles
		// universities, then designers, then producers, so a person listed as both designer and
		// producer keeps only the producer flag.
		EntryHasPerson entity = new EntryHasPerson(HelperMd5.getMd5(entry.getId() + person.getId()));

		if (type == Person.TYPE.UNIVERSITY)
			entity.setUniversity(true);

		if (type == Person.TYPE.DESIGNER)
			entity.setDesigner(true);

		if (type == Person.TYPE.PRODUCER)
			entity.setProducer(true);

		entity.setEntry(entry);
		entity.setPerson(person);

		try {
			getEntryHasPersonDao().createOrUpdate(entity);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This method will store Juror (members of the jury) information
	 * 
	 * @param juror
	 *            to be Created or Updated in the database
	 * 
	 */
	public void createOrUpdateJuror(Juror juror)
	{
		try {
			getJurorDao().createOrUpdate(juror);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * Method for store many to many relationship between Entry and
	 * JuryStatements
	 * 
	 * @param entry
	 *            object of the relationship to store
	 * @param juryStatement
	 *            object of the relationship to store
	 */
	private void createOrUpdateEntryHasJuryStatement(Entry entry, JuryStatement juryStatement)
	{
		EntryHasJuryStatement entity = new EntryHasJuryStatement(HelperMd5.getMd5(entry.getId() + juryStatement.getId()));
		entity.setEntry(entry);
		entity.setJuryStatement(juryStatement);

		try {
			getEntryHasJuryStatementDao().createOrUpdate(entity);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This method will store a Jury statement, using an MD5 of its German
	 * text as id
	 * 
	 * @param juryStatement
	 *            object to store
	 */
	private void createOrUpdateJuryStatement(JuryStatement juryStatement)
	{
		try {
			// Statements with identical German text get the same id and share one row, even across
			// entries. The later write replaces the stored fields of the earlier one.
			juryStatement.setId(HelperMd5.getMd5(juryStatement.getFullTextDe()));
			getJuryStatementDao().createOrUpdate(juryStatement);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This Method will store a single Country
	 * 
	 * @param country
	 *            to be Created or Updated in the database
	 * 
	 */
	public void createOrUpdateCountry(Country country)
	{
		try {
			getCountryDao().createOrUpdate(country);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This Method will replace all stored Countries with the given list when
	 * the number of stored Countries differs from it
	 * 
	 * @param countries
	 *            List of Countries to store in the Database
	 * 
	 */
	public void createOrUpdateCountries(final List<Country> countries)
	{
		try {
			// The table is rebuilt only when the row count differs. For example, 200 stored and
			// 200 given leaves the stored rows untouched even if their content differs. An empty
			// list clears a filled table and does nothing to an empty one.
			if (countries.size() != getCountryDao().countOf()) {
				// All rows are removed first because create, unlike createOrUpdate, fails on ids
				// that already exist.
				getCountryDao().executeRaw("DELETE FROM Countries");

				getCountryDao().callBatchTasks(new Callable<Void>() {
					@Override
					public Void call() throws Exception
					{
						for (Country country : countries) {
							getCountryDao().create(country);
						}
						return null;
					}
				});
			}
		}
		catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This Method will store a Archive for a Selected Year
	 * 
	 * @param archive
	 *            object that will be stored
	 */
	public void createArchive(Archive archive)
	{
		try {
			getArchiveDao().createOrUpdate(archive);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This Method will store a Year
	 * 
	 * @param year
	 *            object that will be stored
	 */
	public void createYear(Year year)
	{
		try {
			getYearDao().createOrUpdate(year);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This Method will update a the value of numberOfLikes for an Entry.
	 * 
	 * @param entryId
	 *            id of the Entry that needs to be updated
	 * @param numberOfLikes
	 *            Number as Integer that states the number of Likes for the
	 *            Entry
	 */
	public void updateNumberOfLikes(int entryId, Integer numberOfLikes)
	{
		try {
			// entryId must exist. An unknown id gives null here, and the next call throws a
			// NullPointerException that is not caught.
			Entry entry = getEntryDao().queryForId(entryId);
			entry.setNumberOfLikes(numberOfLikes);
			getEntryDao().update(entry);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This method will store filename references to the local path of an image
	 * for an Entry
	 * 
	 * @param entry
	 *            object the image belongs to
	 * @param localFile
	 *            name of the file that was stored in the local phone memory
	 * @param finalURL
	 *            url of the image on the remote server, used together with
	 *            the local file for the MD5 database image id
	 */
	public void updateImage(Entry entry, String localFile, String finalURL)
	{
		// The id depends on both the local file name and the URL. The same URL saved under a new
		// local name creates a second Image row and a second link, and getEntry then lists that
		// URL twice.
		Image image = new Image(HelperMd5.getMd5(localFile + finalURL));

		image.setUrl(finalURL);
		image.setLocalFilename(localFile);
		EntryHasImage entity = new EntryHasImage(HelperMd5.getMd5(entry.getId() + image.getId()));
		entity.setImage(image);
		entity.setEntry(entry);

		try {
			getImageDao().createOrUpdate(image);
			getEntryHasImageDao().createOrUpdate(entity);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This method will store filename references to the local path of an image
	 * 
	 * @param award
	 *            object the image belongs to
	 * @param localFile
	 *            name of the file that was stored in the local phone memory
	 * @param finalURL
	 *            url of the image on the remote server, used for the MD5
	 *            database image id
	 * @param type
	 *            typedef that indicates the relation between the image and the
	 *            award in Database
	 */
	public void updateImage(Award award, String localFile, String finalURL, AwardHasImage.TYPE type)
	{
		// Unlike the Entry and Juror variants, localFile does not enter the id; it is derived from
		// finalURL alone. Storing the same URL again under another local name updates the existing
		// Image row instead of adding one.
		Image image = new Image(HelperMd5.getMd5(HelperImage.generateLocalPath(finalURL) + finalURL));
		image.setUrl(finalURL);
		image.setLocalFilename(localFile);
		AwardHasImage entity = new AwardHasImage(HelperMd5.getMd5(award.getId() + image.getId()));
		entity.setImage(image);
		entity.setAward(award);

		if (type == AwardHasImage.TYPE.GOLD)
			entity.setGoldLogo(true);

		if (type == AwardHasImage.TYPE.STUDENT)
			entity.setStudentLogo(true);

		if (type == AwardHasImage.TYPE.LOGO)
			entity.setLogo(true);

		try {
			getImageDao().createOrUpdate(image);
			getAwardHasImageDao().createOrUpdate(entity);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This method will store url references to the local path of an image
	 * 
	 * @param juror
	 *            object that is linked to the Image
	 * @param localFile
	 *            file name of the picture in the local file system
	 * @param finalURL
	 *            absolut path on the remote server that will be used as Md5
	 *            reference
	 * @param type
	 *            type definition listed in the corresponding many-to-many model
	 *            for the tuple JurorHasImage
	 */
	public void updateImage(Juror juror, String localFile, String finalURL, JurorHasImage.TYPE type)
	{
		// As for entries, a new local file name for the same URL yields a new Image row and a new
		// link.
		Image image = new Image(HelperMd5.getMd5(localFile + finalURL));

		image.setUrl(finalURL);
		image.setLocalFilename(localFile);
		JurorHasImage entity = new JurorHasImage(HelperMd5.getMd5(juror.getId() + image.getId()));
		entity.setImage(image);
		entity.setJuror(juror);

		if (type == JurorHasImage.TYPE.MAIN)
			entity.setMain(true);

		if (type == JurorHasImage.TYPE.IMAGE1)
			entity.setImage1(true);

		if (type == JurorHasImage.TYPE.IMAGE2)
			entity.setImage2(true);

		try {
			getImageDao().createOrUpdate(image);
			getJurorHasImageDao().createOrUpdate(entity);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * Returns full Entries, ordered by id, that match all filters. The word is searched in the
	 * German and English description, denotation and product fields, and in the city or company of
	 * any linked person. An entry needs at least one linked person with a non-null country_id to
	 * match at all, even when no country is given. Each hit is loaded through getEntry, so the
	 * cost grows with the number of hits. On a failed query the list is empty.
	 */
	public List<Entry> search(String word, Integer year, boolean isGold, String countryCode)
	{
		long start = System.currentTimeMillis();
		List<Entry> data = new LinkedList<Entry>();
		// single quotes are doubled so the values stay inside the SQL literals
		String compWord = (word == null ? "'%%'" : ("'%".concat(word.replace("'", "''")).concat("%'")));

		// The year is matched as text with wildcards on both sides, e.g. 2015 becomes '%2015%', so
		// a partial value like 15 also matches 2015. A null word or year becomes '%%', which
		// matches any non-null value.
		String compYear = (year == null ? "'%%'" : ("'%".concat(String.valueOf(year)).concat("%'")));
		// Only true restricts the result to gold entries. False does not mean non-gold; it matches
		// every non-null isGoldAward value.
		String compIsGold = (isGold ? "'1'" : "'%%'");
		// "#" is treated like null and means any country.
		String compCountryCode = (countryCode != null && !"#".equals(countryCode) ? "'%".concat(countryCode.replace("'", "''")).concat("%'") : "'%%'");

		// The values fill %1$s to %4$s in SQL_SEARCH. They are inserted as plain argument text, so
		// '%%' reaches SQL as two LIKE wildcards rather than being read as a format escape.
		String query = String.format(SQL_SEARCH, compWord, compYear, compIsGold, compCountryCode);
		List<String[]> results;

		try {
			results = getEntryDao().queryRaw(query).getResults();
			Log.w(TAG, "Raw Search time : " + String.valueOf(System.currentTimeMillis() - start) + "ms");
			for (int i = 0; i < results.size(); i++) {
				data.add(getEntry(Integer.valueOf(results.get(i)[0])));
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}

		Log.w(TAG, "Search time : " + String.valueOf(System.currentTimeMillis() - start) + "ms");
		return data;
	}

	/**
	 * This method will get a Award Object from the Local Database based on the
	 * given Ids
	 * 
	 * @param id,
	 *            id of the Award that must be returned for the Database
	 */
	public Award getAward(int id)
	{
		// An unknown id makes queryForId return null, and award.getId() then throws a
		// NullPointerException that is not caught.
		Award award = new Award();
		try {
			award = getAwardDao().queryForId(id);
			List<AwardHasImage> awardHasImageList = getAwardHasImageDao().queryForEq("award_id", award.getId());

			List<String> images = new ArrayList<String>();
			for (AwardHasImage aahi : awardHasImageList) {
				// Gold is tested before logo, so a link carrying both flags counts as gold only.
				// Links with neither flag, student logos included, go into the general image list.
				// The linked Image row must exist, or get(0) throws.
				if (aahi.isGoldLogo()) {
					award.setGoldLogo(getImageDao().queryForEq("id", aahi.getImage().getId()).get(0).getUrl());
				}
				else if (aahi.isLogo()) {
					award.setAwardLogo(getImageDao().queryForEq("id", aahi.getImage().getId()).get(0).getUrl());
				}
				else {
					images.add(getImageDao().queryForEq("id", aahi.getImage().getId()).get(0).getUrl());
				}
			}
			award.setImages(images);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
		return award;
	}

	/**
	 * This method will get the list of all Awards stored in the Local Database.
	 * In addition it will set the image urls assigned to each Award instance
	 * on the database.
	 */
	public List<Award> getAwards()
	{
		// This stays null if the query fails, so callers can receive null instead of an empty
		// list.
		List<Award> dataList = null;
		try {
			dataList = getAwardDao().queryForAll();

			for (Award aAward : dataList) {
				List<AwardHasImage> awardHasImageList = getAwardHasImageDao().queryForEq("award_id", aAward.getId());

				List<String> images = new ArrayList<String>();
				for (AwardHasImage aahi : awardHasImageList) {
					if (aahi.isGoldLogo()) {
						aAward.setGoldLogo(getImageDao().queryForEq("id", aahi.getImage().getId()).get(0).getUrl());
					}
					else if (aahi.isLogo()) {
						aAward.setAwardLogo(getImageDao().queryForEq("id", aahi.getImage().getId()).get(0).getUrl());
					}
					else {
						images.add(getImageDao().queryForEq("id", aahi.getImage().getId()).get(0).getUrl());
					}
				}
				aAward.setImages(images);
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
		return dataList;
	}

	/**
	 * This method will get the list of all Awards from the Database for a
	 * specified year, In addition it will set the image urls assigned to each
	 * Award instance on the database.
	 */
	public List<Award> getAwardsForYear(int year)
	{
		// This stays null if the query fails, so callers can receive null instead of an empty
		// list.
		List<Award> dataList = null;
		try {
			dataList = getAwardDao().queryForEq("year", year);

			for (Award aAward : dataList) {
				List<AwardHasImage> awardHasImageList = getAwardHasImageDao().queryForEq("award_id", aAward.getId());

				List<String> images = new ArrayList<String>();
				for (AwardHasImage aahi : awardHasImageList) {
					if (aahi.isGoldLogo()) {
						aAward.setGoldLogo(getImageDao().queryForEq("id", aahi.getImage().getId()).get(0).getUrl());
					}
					else if (aahi.isLogo()) {
						aAward.setAwardLogo(getImageDao().queryForEq("id", aahi.getImage().getId()).get(0).getUrl());
					}
					else {
						images.add(getImageDao().queryForEq("id", aahi.getImage().getId()).get(0).getUrl());
					}
				}
				aAward.setImages(images);
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
		return dataList;
	}

	/**
	 * This method will get a Category Object with its Award from the Local
	 * Database based on the given Id
	 * 
	 * @param id,
	 *            id of the Category that must be returned for the Database
	 */
	public Category getCategory(int id)
	{
		Category category = new Category();
		try {
			category = getCategoryDao().queryForId((long) id);
			// The award read with the row is replaced by a full one with its logos and images.
			category.setInAward(getAward(category.getInAward().getId()));
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
		return category;
	}

	/**
	 * This method will get all categories for an award
	 * 
	 * @param awardId,
	 *            id of the Award whose Categories must be returned
	 */
	public List<Category> getCategories(int awardId)
	{
		List<Category> categories = new ArrayList<Category>();
		List<String[]> results;

		try {
			// The SQL names the Categories table itself; the entry DAO only runs the raw query.
			results = getEntryDao().queryRaw(String.format(SQL_CATEGORIES_AWARD, awardId)).getResults();
			for (int i = 0; i < results.size(); i++) {
				categories.add(getCategory(Integer.valueOf(results.get(i)[0])));
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}

		return categories;
	}

	/**
	 * This method will get a Category Object from the Local Database based on
	 * the given titles and awardId. An empty Category is returned unless
	 * exactly one matches.
	 * 
	 * @param titleDe
	 *            German title of the Category
	 * @param titleEn
	 *            English title of the Category
	 * @param awardId
	 *            id of the Award the Category belongs to
	 */
	public Category getCategoryForTitles(String titleDe, String titleEn, int awardId)
	{
		Category category = new Category();

		List<Category> dataList = null;
		QueryBuilder<Category, Long> queryBuilderCategory = getCategoryDao().queryBuilder();
		try {
			queryBuilderCategory.where().eq("titleDe", titleDe).and().eq("titleEn", titleEn).and().eq("inAward_id", awardId);
			dataList = getCategoryDao().query(queryBuilderCategory.prepare());
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}

		// Both no match and several matches yield the empty Category created above.
		if (dataList != null && dataList.size() == 1) {
			category = dataList.get(0);
			category.setInAward(getAward(category.getInAward().getId()));
		}

		return category;
	}

	/**
	 * This method will get an entry
	 * 
	 * @param id
	 *            entry ID for which you need the Object
	 */
	public Entry getEntry(int id)
	{
		Entry entry = null;

		try {
			entry = getEntryDao().queryForId(id);

			// An unknown id returns null.
			if (entry != null) {
				Award award = getAwardDao().queryForId(entry.getInAward().getId());
				// For example, title "Product Award" and year 2015 give "Product Award 2015".
				entry.setAwardTitle(award.getTitleEn() + " " + award.getYear());
				entry.setAwardId(award.getId());

				Category category = getCategoryDao().queryForId(entry.getInCategory().getId());
				entry.setCategoryTitleDe(category.getTitleDe());
				entry.setCategoryTitleEn(category.getTitleEn());

				List<EntryHasImage> entryHasImageList = getEntryHasImageDao().queryForEq("entry_id", entry.getId());
				List<String> images = new ArrayList<String>();
				for (EntryHasImage ehi : entryHasImageList) {
					Image image = getImageDao().queryForEq("id", ehi.getImage().getId()).get(0);
					images.add(image.getUrl());
				}
				// URLs are sorted so that the image order does not depend on the order the links
				// were stored.
				Collections.sort(images);
				entry.setImages(images);

				List<EntryHasJuryStatement> entryHasJuryStatementList = getEntryHasJuryStatementDao().queryForEq("entry_id",
				                entry.getId());
				List<JuryStatement> juryStatements = new ArrayList<JuryStatement>();
				for (EntryHasJuryStatement ehjs : entryHasJuryStatementList) {
					juryStatements.add(getJuryStatementDao().queryForEq("id", ehjs.getJuryStatement().getId()).get(0));
				}
				entry.setJuryStatement(juryStatements);

				List<EntryHasPerson> entryHasPersonList = getEntryHasPersonDao().queryForEq("entry_id", entry.getId());
				List<Person> producers = new ArrayList<Person>();
				List<Person> designers = new ArrayList<Person>();
				List<Person> universities = new ArrayList<Person>();
				for (EntryHasPerson ehp : entryHasPersonList) {
					Person person = getPersonDao().queryForEq("id", ehp.getPerson().getId()).get(0);
					// The flags are checked independently, so a person with more than one flag
					// appears in each matching list.
					if (ehp.isProducer()) {
						producers.add(person);
					}

					if (ehp.isDesigner()) {
						designers.add(person);
					}

					if (ehp.isUniversity()) {
						universities.add(person);
					}
				}
				entry.setProducers(producers);
				entry.setDesigners(designers);
				entry.setUniversities(universities);
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
		return entry;
	}

	/**
	 * This method will get all entries of a category
	 * 
	 * @param categoryId
	 *            id of the Category whose entries are needed
	 * @param page
	 *            not used
	 */
	public List<Entry> getEntries(Integer categoryId, Integer page)
	{
		List<Entry> entries = new ArrayList<Entry>();
		List<String[]> results;

		// page is not used; every entry of the category is returned, ordered by id.
		String query = String.format(SQL_ENTRIES, categoryId);

		try {
			results = getEntryDao().queryRaw(query).getResults();
			for (int i = 0; i < results.size(); i++) {
				entries.add(getEntry(Integer.valueOf(results.get(i)[0])));
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}

		return entries;
	}

	/**
	 * This method will get all favorite entries, newest favorite first
	 */
	public List<Entry> getFavorites()
	{
		List<Entry> dataList = new ArrayList<Entry>();
		try {
			Log.w(TAG, "Fav query" + System.currentTimeMillis());
			QueryBuilder<Entry, Integer> q = getEntryDao().queryBuilder();
			Where<Entry, Integer> wh = q.where();
			wh.eq("isFavorite", true);
			// Newest favorite first. Each row is then replaced in place by the full getEntry
			// result, which keeps this order.
			q.orderBy("favoriteTimestamp", false);
			dataList = q.query();
			Log.w(TAG, "fill" + System.currentTimeMillis());
			for (int i = 0; i < dataList.size(); i++) {
				dataList.set(i, getEntry(dataList.get(i).getId()));
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}

		Log.w(TAG, "return" + System.currentTimeMillis());
		return dataList;
	}

	/**
	 * This method returns the local file name stored for an image url, or null
	 * if there is not exactly one matching image.
	 * 
	 * @param imageUrl
	 *            url string that corresponds to the url of the image stored in
	 *            the remote system
	 */

	public String getImagePath(String imageUrl)
	{
		String localFileName = null;
		try {
			List<Image> images = getImageDao().queryForEq("url", imageUrl);
			// Both no match and the same URL stored under more than one local file name give null.
			if (images.size() == 1) {
				localFileName = images.get(0).getLocalFilename();
			}

		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
		return localFileName;
	}

	/*
	 * *********************************************************************
	 * ****************************************************** JUROR METHODS
	 * *********************************************************************
	 * ******************************************************
	 */

	public Juror getJuror(int id)
	{
		// An unknown id leaves juror null, and the lookup below throws a NullPointerException that
		// is not caught.
		Juror juror = null;

		try {
			juror = getJurorDao().queryForId(id);
			List<JurorHasImage> jurorHasImageList = getJurorHasImageDao().queryForEq("juror_id", juror.getId());

			for (JurorHasImage jhi : jurorHasImageList) {
				Image image = getImageDao().queryForEq("id", jhi.getImage().getId()).get(0);
				// Main is tested first, then image1, then image2, so a link with several flags
				// fills only one slot.
				if (jhi.isMain()) {
					juror.setMainImage(image);
				}
				else if (jhi.isImage1()) {
					juror.setImage1(image);
				}
				else if (jhi.isImage2()) {
					juror.setImage2(image);
				}
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}

		// Empty slots get an Image with an empty id, so callers never receive a null image.
		if (juror.getMainImage() == null)
			juror.setMainImage(new Image(""));

		if (juror.getImage1() == null)
			juror.setImage1(new Image(""));

		if (juror.getImage2() == null)
			juror.setImage2(new Image(""));

		return juror;
	}

	public List<Juror> getJurors(Integer mYear, Integer awardId)
	{
		List<Juror> jurors = new ArrayList<Juror>();
		// The wildcard stays quoted so it forms a LIKE pattern. A given year or award id is
		// inserted as a bare number, e.g. year 2015 gives "year LIKE 2015".
		String year = "'%'";
		String award = "'%'";
		List<String[]> results;

		if (mYear == null) {
			year = "'%'";
		}
		else {
			year = String.valueOf(mYear);
		}

		if (awardId == null) {
			award = "'%'";
		}
		else {
			award = String.valueOf(awardId);
		}

		String query = String.format(SQL_JURORS, year, award);

		try {
			results = getJurorDao().queryRaw(query).getResults();
			for (int i = 0; i < results.size(); i++) {
				jurors.add(getJuror(Integer.valueOf(results.get(i)[0])));
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
		return jurors;
	}

	public boolean isFavorite(int id)
	{
		boolean isFavorite = false;
		try {
			// Unknown ids report false.
			Entry entry = getEntryDao().queryForId(id);
			if (entry != null) {
				isFavorite = entry.isFavorite();
				Log.w(TAG, "Fav: " + entry.getId() + " " + entry.isFavorite());
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
		return isFavorite;
	}

	/**
	 * This method returns the most up to date Year of the Awards as integer,
	 * or 0 if there is none.
	 */
	public int getLatestAwardYear()
	{
		int lastYear = 0;

		try {
			// SQLite table names are case-insensitive, so "awards" reaches the Awards table. On an
			// empty table MAX yields a single null value that cannot be parsed, and 0 is returned.
			GenericRawResults<String[]> rawResults = getAwardDao().queryRaw("SELECT MAX(year) FROM awards");
			lastYear = Integer.valueOf(rawResults.getResults().get(0)[0]);
		}
		catch (SQLException | NullPointerException e) {} // Nothing to do in case the result is an empty object
		catch (NumberFormatException e) {
			Log.w(TAG, e.getMessage());
		}
		return lastYear;
	}

	/**
	 * This method returns the most up to date Year of the Archive as integer,
	 * or 0 if there is none.
	 */
	public int getLatestArchivedYear()
	{
		int lastYear = 0;

		try {
			// The Archive id is the year, as isInArchive and deleteArchive look rows up by year.
			// An empty table gives 0.
			GenericRawResults<String[]> rawResults = getArchiveDao().queryRaw("SELECT MAX(id) FROM Archive");
			lastYear = Integer.valueOf(rawResults.getResults().get(0)[0]);
		}
		catch (SQLException | NullPointerException e) {} // Nothing to do in case the result is an empty object
		catch (NumberFormatException e) {
			Log.w(TAG, e.getMessage());
		}

		return lastYear;
	}

	/**
	 * This method delete an Year from the Archive Table
	 * 
	 * @param year
	 *            year as Integer that must be deleted
	 */
	public void deleteArchive(int year)
	{
		try {
			// Checking first means deleting a year that is not archived does nothing.
			if (getArchiveDao().queryForId(year) != null)
				getArchiveDao().deleteById(year);
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This method returns a list of all Award years present in the database
	 */
	public List<Integer> getAllYears()
	{
		List<Integer> years = new ArrayList<Integer>();

		try {
			List<String[]> results;
			// The SQL reads the Awards table; the archive DAO only runs the raw query.
			GenericRawResults<String[]> rawResults = getArchiveDao().queryRaw("SELECT DISTINCT year FROM Awards");
			results = rawResults.getResults();

			for (int i = 0; i < results.size(); i++) {
				years.add(Integer.valueOf(results.get(i)[0]));
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}

		return years;
	}

	/**
	 * This method returns a list of all years stored in the Years table
	 */
	public List<Integer> getAllOnlineYears()
	{
		List<Integer> years = new ArrayList<Integer>();

		try {
			List<String[]> results;
			GenericRawResults<String[]> rawResults = getYearDao().queryRaw("SELECT DISTINCT id FROM Years");
			results = rawResults.getResults();

			for (int i = 0; i < results.size(); i++) {
				years.add(Integer.valueOf(results.get(i)[0]));
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}

		return years;
	}

	/**
	 * This method will delete all rows in the Years table
	 */
	public void deleteOnlineYears()
	{
		try {
			// Every row is removed, after which getLatestOnlineYear returns 0.
			getYearDao().executeRaw("DELETE FROM Years");
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
	}

	/**
	 * This method returns the most up to date Year of the Years table, or 0 if
	 * there is none.
	 */
	public Integer getLatestOnlineYear()
	{
		Integer lastYear = 0;

		try {
			// The ids of the Years table are the years themselves. An empty table gives 0.
			GenericRawResults<String[]> rawResults = getYearDao().queryRaw("SELECT MAX(id) FROM Years");
			lastYear = Integer.valueOf(rawResults.getResults().get(0)[0]);
		}
		catch (SQLException | NullPointerException e) {} // Nothing to do in case the result is an empty object
		catch (NumberFormatException e) {
			Log.w(TAG, e.getMessage());
		}
		return lastYear;
	}

	public List<Entry> getRandomEntries(Integer awardId, Integer count, Integer year)
	{
		List<Entry> entries = new ArrayList<Entry>();
		List<String[]> results;

		try {
			if (count == null) {
				// Without a count, 30 entries are requested.
				count = 30;
			}
			String query = "";
			GenericRawResults<String[]> rawResults;

			// Picks one of four queries depending on which filters are given. The order is random,
			// so repeated calls can return different entries. A count above the number of matching
			// rows returns all of them.
			if (awardId == null) {
				if (year == null) {
					query = String.format(SQL_RANDOM, count);
				}
				else {
					query = String.format(SQL_RANDOM_YEAR, count, year);
				}
			}
			else {
				if (year == null) {
					query = String.format(SQL_RANDOM_AWARD, count, awardId);
				}
				else {
					query = String.format(SQL_RANDOM_AWARD_YEAR, count, awardId, year);
				}
			}
			rawResults = getEntryDao().queryRaw(query);
			results = rawResults.getResults();
			for (int i = 0; i < results.size(); i++) {
				entries.add(getEntry(Integer.valueOf(results.get(i)[0])));
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}

		return entries;
	}

	/**
	 * This method will provide a list of all the Years for which an archive is
	 * present in the Archive Table
	 */
	public List<Integer> getAllArchivedYears()
	{
		List<Integer> years = new ArrayList<Integer>();

		try {
			List<String[]> results;
			GenericRawResults<String[]> rawResults = getArchiveDao().queryRaw("SELECT DISTINCT id FROM Archive");
			results = rawResults.getResults();

			for (int i = 0; i < results.size(); i++) {
				years.add(Integer.valueOf(results.get(i)[0]));
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
		return years;
	}

	/**
	 * This method will return the stored lastAccessTimestamp of the archive
	 * for a specific year
	 */
	public long getArchiveTimestamp(int year)
	{
		long timestamp = 0;

		try {
			List<String[]> results;
			// id is the key of Archive, so at most one row comes back. With none, 0 is returned.
			GenericRawResults<String[]> rawResults = getArchiveDao().queryRaw("SELECT DISTINCT lastAccessTimestamp FROM Archive WHERE id = " + year);
			results = rawResults.getResults();

			for (int i = 0; i < results.size(); i++) {
				timestamp = Long.parseLong(results.get(i)[0]);
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
		return timestamp;

	}

	/**
	 * This method will give back a list of all the Countries in the Database
	 */
	public List<Country> getCountries()
	{
		List<Country> countryList = new ArrayList<Country>();
		try {
			countryList = getCountryDao().queryForAll();
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
		return countryList;
	}

	/**
	 * This method will return true if an archive for the year is stored in
	 * the local system
	 * 
	 * @param year
	 *            year as integer.
	 */
	public boolean isInArchive(int year)
	{
		boolean isInArchive = false;

		try {
			if (getArchiveDao().queryForId(year) != null) {
				isInArchive = true;
			}
			else {
				isInArchive = false;
			}
		}
		catch (SQLException e) {
			Log.w(TAG, e.getMessage());
		}
		return isInArchive;
	}

	/**
	 * This method will copy the database to the external storage for debugging
	 * purposes.
	 */
	public void copyDBDebug()
	{
		File sd = Environment.getExternalStorageDirectory();

		File currentDB = new File(DATABASE_PATH.concat(DATABASE_NAME));
		// An existing dump file at this path is overwritten.
		File backupDB = new File(sd.toString() + "/Download/ifdump.db");
		FileChannel src = null;
		FileChannel dst = null;

		try {
			src = new FileInputStream(currentDB).getChannel();
			dst = new FileOutputStream(backupDB).getChannel();
			src.transferTo(0, src.size(), dst);
		}
		catch (FileNotFoundException e) {
			Log.w(TAG, e.getMessage());
		}
		catch (IOException e) {
			Log.w(TAG, e.getMessage());
		}
		finally {
			// Each channel is closed only if it was opened, so a failed open of the source leaves
			// nothing to close.
			try {
				if (src != null)
					src.close();
				if (dst != null)
					dst.close();
			}
			catch (IOException e) {
				Log.w(TAG, e.getMessage());
			}
		}
	}
}
