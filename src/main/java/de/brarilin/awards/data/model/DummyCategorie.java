/*
 * Builds a fixed in-memory sample list of fifteen named entries, "Categorie A" through "Categorie
 * O". Each entry carries a list of "Item n" strings, and the database is never involved. The
 * static getExampleDatas method creates each entry, appends it to the result at once, and then
 * fills its name and items through the public fields.
 */
package de.brarilin.awards.data.model;

import java.util.ArrayList;
import java.util.List;

public class DummyCategorie
{

    // Names
    public String mCategorieName;

     /**
      * Initialised per instance, so an entry that gets no items still has an empty list rather
      * than null.
      */
     public List<String> mListSubCategorieName = new ArrayList<String>();

    // Returns some dummy data.
    public static ArrayList<DummyCategorie> getExampleDatas() {
     // A new list is built on every call, so a caller can change the result without affecting
     // later calls.
     ArrayList<DummyCategorie> aListOfCategorieObjects = new ArrayList<DummyCategorie>();

        // The entry is added before it is filled. This works because the list holds the reference,
        // and later writes through co still reach it.
        DummyCategorie co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie A";

        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");
        co.mListSubCategorieName.add("Item 4");

        // Reassigning co only drops the local reference; A stays in the list with its four items.
        // B is the one entry left with an empty item list.
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie B";

        // C gets items 1 to 7.
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie C";

        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");
        co.mListSubCategorieName.add("Item 4");
        co.mListSubCategorieName.add("Item 5");
        co.mListSubCategorieName.add("Item 6");
        co.mListSubCategorieName.add("Item 7");

        // D gets items 1 to 3.
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie D";
        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");

        // E gets items 1 to 14, which ties with K for the longest list.
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie E";

        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");
        co.mListSubCategorieName.add("Item 4");
        co.mListSubCategorieName.add("Item 5");
        co.mListSubCategorieName.add("Item 6");
        co.mListSubCategorieName.add("Item 7");
        co.mListSubCategorieName.add("Item 8");
        co.mListSubCategorieName.add("Item 9");
        co.mListSubCategorieName.add("Item 10");
        co.mListSubCategorieName.add("Item 11");
        co.mListSubCategorieName.add("Item 12");
        co.mListSubCategorieName.add("Item 13");
        co.mListSubCategorieName.add("Item 14");


        // F gets items 1 to 7.
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie F";

        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");
        co.mListSubCategorieName.add("Item 4");
        co.mListSubCategorieName.add("Item 5");
        co.mListSubCategorieName.add("Item 6");
        co.mListSubCategorieName.add("Item 7");

        // G gets items 1 to 3.
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie G";

        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");

        // H gets items 1 to 7.
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie H";
        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");
        co.mListSubCategorieName.add("Item 4");
        co.mListSubCategorieName.add("Item 5");
        co.mListSubCategorieName.add("Item 6");
        co.mListSubCategorieName.add("Item 7");

        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie I";

        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");
        co.mListSubCategorieName.add("Item 4");
        co.mListSubCategorieName.add("Item 5");
        co.mListSubCategorieName.add("Item 6");
        co.mListSubCategorieName.add("Item 7");


        // J gets items 1 to 3.
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie J";

        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");

        // K gets items 1 to 14.
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie K";

        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");
        co.mListSubCategorieName.add("Item 4");
        co.mListSubCategorieName.add("Item 5");
        co.mListSubCategorieName.add("Item 6");
        co.mListSubCategorieName.add("Item 7");
        co.mListSubCategorieName.add("Item 8");
        co.mListSubCategorieName.add("Item 9");
        co.mListSubCategorieName.add("Item 10");
        co.mListSubCategorieName.add("Item 11");
        co.mListSubCategorieName.add("Item 12");
        co.mListSubCategorieName.add("Item 13");
        co.mListSubCategorieName.add("Item 14");

        // L gets items 1 to 10.
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie L";
        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");
        co.mListSubCategorieName.add("Item 4");
        co.mListSubCategorieName.add("Item 5");
        co.mListSubCategorieName.add("Item 6");
        co.mListSubCategorieName.add("Item 7");
        co.mListSubCategorieName.add("Item 8");
        co.mListSubCategorieName.add("Item 9");
        co.mListSubCategorieName.add("Item 10");

        // M gets items 1 to 12.
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie M";

        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");
        co.mListSubCategorieName.add("Item 4");
        co.mListSubCategorieName.add("Item 5");
        co.mListSubCategorieName.add("Item 6");
        co.mListSubCategorieName.add("Item 7");
        co.mListSubCategorieName.add("Item 8");
        co.mListSubCategorieName.add("Item 9");
        co.mListSubCategorieName.add("Item 10");
        co.mListSubCategorieName.add("Item 11");
        co.mListSubCategorieName.add("Item 12");

        // N gets items 1 to 8.
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie N";

        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");
        co.mListSubCategorieName.add("Item 4");
        co.mListSubCategorieName.add("Item 5");
        co.mListSubCategorieName.add("Item 6");
        co.mListSubCategorieName.add("Item 7");
        co.mListSubCategorieName.add("Item 8");

        // O gets items 1 to 12.
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie O";

        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");
        co.mListSubCategorieName.add("Item 4");
        co.mListSubCategorieName.add("Item 5");
        co.mListSubCategorieName.add("Item 6");
        co.mListSubCategorieName.add("Item 7");
        co.mListSubCategorieName.add("Item 8");
        co.mListSubCategorieName.add("Item 9");
        co.mListSubCategorieName.add("Item 10");
        co.mListSubCategorieName.add("Item 11");
        co.mListSubCategorieName.add("Item 12");


        // The list holds the entries in insertion order A to O, with item counts 4, 0, 7, 3, 14,
        // 7, 3, 7, 7, 3, 14, 10, 12, 8 and 12, which is 111 items in all.
        return aListOfCategorieObjects;
    }
}
