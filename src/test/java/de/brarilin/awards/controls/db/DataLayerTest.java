/*
 * Parses JSON built in the test into model objects with the parser classes, writes them through
 * the DatabaseHelper singleton, then reads them back and checks them field by field, all under
 * Robolectric. storeAward writes award 1 with its three categories and image links. storeEntry
 * writes an entry of category 11 of award 1, so a test calls storeAward before it. deleteDatabase
 * runs after every test, so no stored rows carry over and counts such as one award hold in the
 * next test. Searches, favourites, jurors, and the settings kept by AppSettings and LikesHelper
 * are covered too, as is tablet detection that depends only on resource qualifiers.
 */
package de.brarilin.awards.controls.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import de.brarilin.awards.R;
import de.brarilin.awards.conf.AppSettings;
import de.brarilin.awards.controls.parser.ParserJSONAwards;
import de.brarilin.awards.controls.parser.ParserJSONCategory;
import de.brarilin.awards.controls.parser.ParserJSONCountries;
import de.brarilin.awards.controls.parser.ParserJSONDesignSpecial;
import de.brarilin.awards.controls.parser.ParserJSONEntry;
import de.brarilin.awards.controls.parser.ParserJSONJuror;
import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.model.DesignSpecial;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.Juror;
import de.brarilin.awards.model.backend.AwardHasImage;
import de.brarilin.awards.model.backend.EntryHasImage;
import de.brarilin.awards.model.backend.JurorHasImage;
import de.brarilin.awards.utils.HelperImage;
import de.brarilin.awards.utils.LikesHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The JSON the services receive, parsed and stored through DatabaseHelper as Splash, the archive
 * and the favourites store it, then read back as the screens read it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Common prefix of every image URL, so assertions can rebuild the expected URLs and
     * getImagePath can be queried with them.
     */
    private static final String IMG = "https://service.example/images/";
    /**
     * One award, id 1, state 1 and sortIndex 2. Its description is empty, so the fallback text
     * applies. Its logo, sponsor and gallery URLs are the three that storeAward links to local
     * paths.
     */
    private static final String AWARDS = json("[{'awardId':1,'year':2015,'title':{'de':'product design award','en':'product design award'},"
            + "'description':{'de':'','en':''},'goldLogo':'','awardLogo':'" + IMG + "logo1.png','images':['" + IMG + "a1.png'],"
            + "'lastChange':7,'state':1,'sortIndex':2,'jurorGroupImage':'','sponsorImage1':'" + IMG + "s1.png','sponsorImage2':''}]");
    /**
     * Category 10 is top level with inParentCategory -1, 11 is its child with two items, and 20 is
     * a special award sent without a parent field; awardChildren are read back in the order 20,
     * 11, 10.
     */
    private static final String CATEGORIES = json("[{'categoryId':10,'title':{'de':'Produkt','en':'Product'},'groupId':'g','inParentCategory':-1},"
            + "{'categoryId':11,'title':{'de':'Möbel','en':'Furniture'},'groupId':'g','inParentCategory':10,'numberOfItems':2},"
            + "{'categoryId':20,'title':{'de':'Bestes Material','en':'Best material'},'groupId':'g','isSpecialAward':true}]");

    /**
     * Robolectric's application, used as the Context for the database, the parsers, string
     * resources and settings.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Lets JSON be written with single quotes inside Java strings; because every apostrophe is
     * turned into a double quote, text that must keep one has to be inserted after the conversion.
     */
    private static String json(String s) {
        return s.replace('\'', '"');
    }

    /**
     * Builds one entry of category 11 in award 1 with image URLs sent in the order b then a, one
     * student image, one jury statement, two score cards and two properties that differ only in
     * their English value. The company goes in through the COMPANY placeholder after json has run,
     * so a name with an apostrophe keeps it instead of becoming a double quote that would break
     * the JSON. specialAwards is spliced into the text before conversion, so it must already be
     * valid JSON, such as "[]".
     */
    private static String entryJson(int id, String company, String country, boolean gold, String specialAwards) {
        return json("{'entryId':" + id + ",'product':{'de':'Stuhl " + id + "','en':'Chair " + id + "'},'description':{'de':'d','en':'d'},"
                + "'denotation':{'de':'x','en':'x'},'deeplink':{'de':'','en':''},'categoryTitle':{'de':'Möbel','en':'Furniture'},"
                + "'categoryId':11,'awardId':1,'awardTitle':'product design award 2015','isGoldAward':" + gold + ",'priceMoney':-1,"
                + "'trendrootId':-1,'trendRootTitle':'','video':'','winnerComment':'','images':['" + IMG + id + "b.png','" + IMG + id + "a.png'],"
                + "'studentImages':['" + IMG + id + "w.png'],'juryStatements':[{'de':'Gut " + id + "','en':'Good " + id + "'}],"
                + "'designer':[{'company':'COMPANY','city':'Berlin','country':'" + country + "','persons':'Jane Doe'}],"
                + "'producer':[{'text':'Maker " + id + "','city':'Paris','countryShort':'FR','persons':''}],'university':[],"
                + "'specialAwards':" + specialAwards + ","
                + "'additionalProperties':[{'title':{'de':'Material','en':'Material'},'value':{'de':'Holz','en':'wood'}},"
                + "{'title':{'de':'Material','en':'Material'},'value':{'de':'Holz','en':'timber'}}],"
                + "'scoreCard':[{'criterium':'Form','score':80,'info':'i'},{'criterium':'Use','score':70,'info':'i'}]}").replace("COMPANY", company);
    }

    /**
     * Fetched through getInstance on every use rather than kept in a field, so each call reaches
     * the helper that is current for this test's database.
     */
    private DatabaseHelper db() {
        return DatabaseHelper.getInstance(ctx);
    }

    /**
     * Deleting the database after each test keeps the next test's counts, such as a single stored
     * award, independent of earlier tests.
     */
    @After
    public void deleteDatabase() {
        db().debugDeleteDatabase(ctx);
    }

    /** Splash: awards, their categories and images. */
    private Award storeAward() {
        // Sets the directory HelperImage works with; storeEntry later builds local paths with
        // HelperImage.generateLocalPath, which is why tests call storeAward before storeEntry.
        HelperImage.setFilepath(ctx.getFilesDir().toString());
        Award award = ParserJSONAwards.getAwardsFromJSON(AWARDS).get(0);
        // The award row must exist before the categories that name it as their award; getInAward
        // on a read category is expected to return id 1.
        db().createOrUpdateAward(award);
        db().createOrUpdateCategories(ParserJSONCategory.getCategoriesFromJSON(CATEGORIES), award);
        // The local paths are only strings recorded against each URL with its type; the gallery
        // link for a1.png is the one expected to survive deleting an entry.
        db().updateAwardImage(award, "/files/logo1.pic", award.getAwardLogo(), AwardHasImage.TYPE.LOGO);
        db().updateAwardImage(award, "/files/s1.pic", award.getSponsorImage1(), AwardHasImage.TYPE.SPONSOR1);
        db().updateAwardImage(award, "/files/a1.pic", award.getImages().get(0), AwardHasImage.TYPE.NONE);
        return award;
    }

    /** The list and archive path: the entry as parsed, stored with its category; images as favouriting saves them. */
    private Entry storeEntry(String entryJson) {
        // The parser takes the context because parsing consults the database: the
        // searchAndFavourites test shows it carries over a stored favourite flag and stores an
        // unknown award.
        Entry entry = ParserJSONEntry.getEntryFromJSON(entryJson, ctx);
        // The entry is written under the category the parser assigned, category 11 for every
        // entryJson entry.
        db().createOrUpdateEntry(entry, entry.getInCategory());
        for (String url : entry.getImages()) {
            // Each gallery URL is linked as IMAGE, so getImages returns these URLs and
            // getImagePath finds them until the entry is deleted.
            db().updateEntryImage(entry, HelperImage.generateLocalPath(url), url, EntryHasImage.TYPE.IMAGE);
        }
        for (String url : entry.getWinnerImages()) {
            // The URLs sent as studentImages are linked as WINNER and come back through
            // getWinnerImages.
            db().updateEntryImage(entry, HelperImage.generateLocalPath(url), url, EntryHasImage.TYPE.WINNER);
        }
        return entry;
    }

    @Test
    public void awardWithCategoriesAndSplashData() {
        storeAward();
        List<Award> awards = db().getAwards();
        assertEquals(1, awards.size());
        Award award = awards.get(0);
        // The state 1 sent in the JSON is expected to read back as Award.STATE_ENABLED.
        assertEquals(Award.STATE_ENABLED, award.getState());
        assertEquals(2, award.getSortIndex());
        assertEquals(IMG + "logo1.png", award.getAwardLogo());
        assertEquals(IMG + "s1.png", award.getSponsorImage1());
        assertEquals(Arrays.asList(IMG + "a1.png"), award.getImages());
        // an empty description falls back to the built-in text
        assertEquals(ctx.getString(R.string.home_award_text_product), award.getDescription(ctx));
        // so does an award sent without a description
        Award bare = ParserJSONAwards.getAwardsFromJSON(json("[{'awardId':2,'year':2015,'title':{'de':'packaging design award','en':'packaging design award'}}]")).get(0);
        // The fallback text is chosen per award: this packaging award gets the packaging text,
        // while award 1 got the product text.
        assertEquals(ctx.getString(R.string.home_award_text_packaging), bare.getDescription(ctx));

        List<Category> categories = db().getCategories(1);
        // All three categories of award 1 come back: special award 20 first, then child 11 with
        // parent 10, then top-level 10 with parent -1.
        assertEquals(3, categories.size());
        assertEquals("Best material", categories.get(0).getTitleEn());
        assertTrue(categories.get(0).isSpecialAward());
        assertEquals(Long.valueOf(10), categories.get(1).getInParentCategory());
        assertEquals(Long.valueOf(-1), categories.get(2).getInParentCategory());
        assertEquals(1, (int) categories.get(1).getInAward().getId());

        // a too old client gets an info object instead of the award array
        String info = json("{'info':'version'}");
        // An object with an info key instead of an array yields an empty award list, and
        // getInfoResponse returns the info value.
        assertTrue(ParserJSONAwards.getAwardsFromJSON(info).isEmpty());
        assertEquals("version", ParserJSONAwards.getInfoResponse(info));

        db().createOrUpdateCountries(ParserJSONCountries.getCountriesFromJSON(
                json("[{'countryShort':'DE','countryLongDe':'Deutschland','countryLongEn':'Germany'}]")));
        assertEquals("Germany", db().getCountries().get(0).getCountryLongEn());

        DesignSpecial special = ParserJSONDesignSpecial.getDesignSpecialListFromJson(
                json("[{'designSpecialId':7,'headline':{'de':'Küche','en':'Kitchen'},'shortText':{'de':'k','en':'k'}}]")).get(0);
        assertEquals(7, special.getId());
        assertEquals("Kitchen", special.getHeadelineEn());
        // A design special sent without an image reads back with an empty image URL rather than
        // null.
        assertEquals("", special.getImageUrl());
    }

    @Test
    public void entryWithAllItsPartsAndSpecialAward() {
        storeAward();
        // Entry 101 is a gold winner of special award 20; entry 102 has no special award and a
        // company name containing an apostrophe.
        storeEntry(entryJson(101, "Acme", "DE", true, json("[{'specialAwardId':'20','specialAwardTitle':'Best material'}]")));
        storeEntry(entryJson(102, "O'Neil", "GB", false, "[]"));

        Entry entry = db().getEntry(101);
        assertEquals("Chair 101", entry.getProductEn());
        assertEquals("Furniture", entry.getCategoryTitleEn());
        assertEquals("product design award 2015", entry.getAwardTitle());
        assertEquals("Acme", entry.getDesigners().get(0).getCompany());
        assertEquals("DE", entry.getDesigners().get(0).getCountry().getCountryShort());
        assertEquals("Maker 101", entry.getProducers().get(0).getCompany());
        assertEquals("FR", entry.getProducers().get(0).getCountry().getCountryShort());
        // The images come back in the order a then b, though entryJson sends b before a.
        assertEquals(Arrays.asList(IMG + "101a.png", IMG + "101b.png"), entry.getImages());
        assertEquals(Arrays.asList(IMG + "101w.png"), entry.getWinnerImages());
        assertEquals("Good 101", entry.getJuryStatement().get(0).getFullTextEn());
        assertEquals(2, entry.getScoreCards().size());
        // properties that differ only in their English value are two properties
        assertEquals(2, entry.getAdditionalProperties().size());
        // The special award id, sent as the string "20", reads back as the Long 20.
        assertEquals(Long.valueOf(20), entry.getSpecialAwards().get(0).getId());

        // entries travel between screens as parcels
        Parcel parcel = Parcel.obtain();
        entry.writeToParcel(parcel, 0);
        // The parcel must be rewound after writing, or createFromParcel would start reading at the
        // end of the written data.
        parcel.setDataPosition(0);
        Entry copy = Entry.CREATOR.createFromParcel(parcel);
        assertEquals("Acme", copy.getDesigners().get(0).getCompany());
        assertEquals("DE", copy.getDesigners().get(0).getCountry().getCountryShort());

        // a special-award winner is listed under its special award, not in its normal category
        List<Entry> normal = db().getEntries(11L, 1, false, false);
        assertEquals(1, normal.size());
        assertEquals(102, (int) normal.get(0).getId());
        List<Entry> special = db().getEntries(20L, 1, false, true);
        assertEquals(101, (int) special.get(0).getId());

        // deleting an entry deletes its images too, unless an award uses them
        assertNotNull(db().getImagePath(IMG + "101a.png"));
        db().deleteEntry(entry);
        assertNull(db().getEntry(101));
        // Deleting entry 101 removes its gallery image link, while the award's a1.png link stays.
        assertNull(db().getImagePath(IMG + "101a.png"));
        assertNotNull(db().getImagePath(IMG + "a1.png"));
        // the score cards and properties it shares with another entry stay with that one
        assertEquals(2, db().getEntry(102).getScoreCards().size());
        assertEquals(2, db().getEntry(102).getAdditionalProperties().size());
    }

    @Test
    public void searchAndFavourites() {
        storeAward();
        storeEntry(entryJson(101, "Acme", "DE", true, "[]"));
        storeEntry(entryJson(102, "O'Neil", "GB", false, "[]"));

        // The search text is matched against the company name, and the apostrophe in it does not
        // break the query.
        assertEquals(102, (int) db().search("O'Neil", null, false, null).get(0).getId());
        // Year 2015 with country "#" matches both entries by the word in their product name.
        assertEquals(2, db().search("Chair", 2015, false, "#").size());
        // With the third argument true, only the gold entry 101 is returned.
        assertEquals(101, (int) db().search(null, null, true, null).get(0).getId());
        assertEquals(1, db().search(null, null, false, "GB").size());
        // A matching company in the wrong year gives an empty list rather than null.
        assertTrue(db().search("Acme", 2014, false, null).isEmpty());

        // favouring as the entry details do it, newest first
        for (int id : new int[]{101, 102}) {
            Entry entry = db().getEntry(id);
            entry.setFavorite(true);
            // The timestamps are 1101 and 1102, so 102 is the newer favourite and getFavorites is
            // expected to list it first.
            entry.setFavoriteTimestamp(1000 + id);
            // A favourite is saved by writing the whole entry again through createOrUpdateEntry.
            db().createOrUpdateEntry(entry, entry.getInCategory());
        }
        List<Entry> favorites = db().getFavorites();
        assertEquals(102, (int) favorites.get(0).getId());
        assertEquals(101, (int) favorites.get(1).getId());
        // a fresh download keeps the stored favourite flag
        assertTrue(ParserJSONEntry.getEntryFromJSON(entryJson(101, "Acme", "DE", true, "[]"), ctx).isFavorite());
        // an entry without deeplinks is read all the same
        assertEquals("Chair 103", ParserJSONEntry.getEntryFromJSON(entryJson(103, "Acme", "DE", false, "[]").replace("\"deeplink\":{\"de\":\"\",\"en\":\"\"},", ""), ctx).getProductEn());
        db().deleteFavorite(favorites.get(0));
        // deleteFavorite clears the flag of 102 and leaves 101 as the only favourite.
        assertFalse(db().isFavorite(102));
        assertEquals(1, db().getFavorites().size());
        // an entry of an award not stored yet stores that award; its description falls back to the built-in text
        ParserJSONEntry.getEntryFromJSON(entryJson(104, "Acme", "DE", false, "[]").replace("\"categoryId\":11,\"awardId\":1", "\"categoryId\":12,\"awardId\":2"), ctx);
        assertEquals(ctx.getString(R.string.home_award_text_product), db().getAward(2).getDescription(ctx));
    }

    @Test
    public void jurorWithImagesAndAwards() {
        // Juror 5 lists award 1 as a number and juror 6 lists award 2 as a string; only juror 5
        // has a main image.
        String jurors = json("[{'jurorId':5,'name':'Doe','firstName':'Jane','description':{'de':'d','en':'e'},'awardYear':2015,"
                + "'mainImage':'" + IMG + "j5.png','image1':'','image2':'','awardIds':[1]},"
                + "{'jurorId':6,'name':'Roe','firstName':'Rob','description':{'de':'d','en':'e'},'awardYear':2015,"
                + "'mainImage':'','image1':'','image2':'','awardIds':['2']}]");
        // as the archive stores them
        for (Juror juror : ParserJSONJuror.getJurorsFromJSON(jurors)) {
            // The year is set before storing, because getJurors selects by year.
            juror.setYear(2015);
            db().createOrUpdateJuror(juror);
            // Only a non-empty main-image URL gets an image link, so juror 6 is stored without
            // one.
            if (!"".equals(juror.getMainImage().getUrl())) {
                db().updateJurorImage(juror, "/files/j5.pic", juror.getMainImage().getUrl(), JurorHasImage.TYPE.MAIN);
            }
        }
        // Award 1 in 2015 selects only juror 5.
        List<Juror> forAward = db().getJurors(2015, 1);
        assertEquals(1, forAward.size());
        Juror juror = forAward.get(0);
        assertEquals("Doe", juror.getName());
        assertEquals(IMG + "j5.png", juror.getMainImage().getUrl());
        assertEquals("", juror.getImage1().getUrl());
        assertTrue(juror.containsAwardId(1));
        // Award -1 returns both jurors of 2015, and a year with no jurors returns an empty list
        // for a null award.
        assertEquals(2, db().getJurors(2015, -1).size());
        assertTrue(db().getJurors(2014, null).isEmpty());
        // a juror without a description is read all the same
        assertEquals("Roe", ParserJSONJuror.getJurorsFromJSON(json("[{'jurorId':7,'name':'Roe','firstName':'Rob','awardIds':[1]}]")).get(0).getName());
    }

    @Test
    public void settingsTheJobsRestOn() {
        LikesHelper.rememberEntryId(ctx, 5);
        LikesHelper.rememberEntryId(ctx, 5);
        LikesHelper.rememberEntryId(ctx, 6);
        // The repeated id 5 is kept once, and the first-remembered order is kept.
        assertEquals(Arrays.asList(5, 6), LikesHelper.getEntryIdsToLike(ctx));
        // Removing the list under this key empties what LikesHelper returns, so both use the same
        // settings entry.
        AppSettings.removeList(ctx, "app.likes.to.sent");
        assertTrue(LikesHelper.getEntryIdsToLike(ctx).isEmpty());

        // the start counter does not touch the key of the fifth-start dialog
        AppSettings.getNumberOfAppStartsAndIncreaseIt(ctx);
        // After one earlier call, the second call returns 2; the setting under
        // app.number.of.starts stays at its default 0, so the counter is kept under another key.
        assertEquals(2, AppSettings.getNumberOfAppStartsAndIncreaseIt(ctx));
        assertEquals(0, AppSettings.getInteger(ctx, "app.number.of.starts", 0));
        assertFalse(AppSettings.isTablet(ctx));
    }

    /**
     * These qualifiers alone make isTablet true and give a sliding-menu width of 320.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1280dp-h800dp-land-mdpi")
    public void tabletIsToldByItsResources() {
        assertTrue(AppSettings.isTablet(ctx));
        assertEquals(320, AppSettings.getSlidingMenuWidth(ctx));
    }
}
