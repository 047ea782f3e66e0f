/*
 * Builds a fixed, in-memory list of sample categories, each holding a name and an ordered list of
 * sub-item names. The static factory creates fifteen instances, named "Categorie A" through
 * "Categorie O", in that order. Each instance is appended to the result list first and filled
 * afterwards. The instances share no state, and callers need no particular order of calls.
 */
package de.brarilin.awards.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain mutable holder with no constructor logic. Both fields are public, so any code that holds
 * an instance can change it directly.
 */
public class DummyCategorie {

    /**
     * Stays null until assigned. Every instance built by getExampleDatas gets a name, but an
     * instance created elsewhere with new has a null name.
     */
    public String mCategorieName;
    /**
     * Initialized per instance, so a category is never missing its list, only possibly empty.
     * Order of insertion is preserved, and that order is the display order of the items.
     */
    public List<String> mListSubCategorieName = new ArrayList<>();

    /**
     * Each call builds new objects and a new list, so a caller may sort or edit the result without
     * affecting later calls. The result holds 15 categories and 111 sub-items in total. The counts
     * are A 4, B 0, C 7, D 3, E 14, F 7, G 3, H 7, I 7, J 3, K 14, L 10, M 12, N 8 and O 12.
     */
    public static ArrayList<DummyCategorie> getExampleDatas() {
        ArrayList<DummyCategorie> aListOfCategorieObjects = new ArrayList<>();
        // One variable serves as a cursor for every block. After each reassignment, the previous
        // instance is reachable only through the list it was already added to.
        DummyCategorie co = null;

        /* 1 */
        co = new DummyCategorie();
        // Adding before filling is correct because the list stores a reference to the object. The
        // name and items set on the next lines are visible through the list element.
        aListOfCategorieObjects.add(co);
        // Sub-item labels restart at "Item 1" in every category. A label such as "Item 3"
        // therefore identifies an entry only together with its category, not across the whole
        // list.
        co.mCategorieName = "Categorie A";
        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");
        co.mListSubCategorieName.add("Item 4");

        /* 2 */
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        // This category gets no sub-items, so its list has size 0. Code that reads the data must
        // handle a category with nothing under it, for example when taking the first item.
        co.mCategorieName = "Categorie B";

        /* 3 */
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        // Items are numbered without gaps from 1 to the count. The label of entry i is "Item " +
        // (i + 1); for example, index 6 here is "Item 7".
        co.mCategorieName = "Categorie C";
        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");
        co.mListSubCategorieName.add("Item 4");
        co.mListSubCategorieName.add("Item 5");
        co.mListSubCategorieName.add("Item 6");
        co.mListSubCategorieName.add("Item 7");

        /* 4 */
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie D";
        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");

        /* 5 */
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
        // The two-digit labels start here. Compared as strings, "Item 10" comes before "Item 2",
        // so a string sort would not keep the numeric order that the list was built in.
        co.mListSubCategorieName.add("Item 10");
        co.mListSubCategorieName.add("Item 11");
        co.mListSubCategorieName.add("Item 12");
        co.mListSubCategorieName.add("Item 13");
        co.mListSubCategorieName.add("Item 14");

        /* 6 */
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

        /* 7 */
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie G";
        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");

        /* 8 */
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

        /* 9 */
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

        /* 10 */
        co = new DummyCategorie();
        aListOfCategorieObjects.add(co);
        co.mCategorieName = "Categorie J";
        co.mListSubCategorieName.add("Item 1");
        co.mListSubCategorieName.add("Item 2");
        co.mListSubCategorieName.add("Item 3");

        /* 11 */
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

        /* 12 */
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

        /* 13 */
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

        /* 14 */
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

        /* 15 */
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

        // The caller gets an ArrayList of the 15 categories, in the order A to O, with each
        // category's items in their built order.
        return aListOfCategorieObjects;
    }

}
