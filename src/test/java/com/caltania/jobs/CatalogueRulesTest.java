/*
 * Starts the game so the catalogue is loaded, then looks entries up by id and checks their names,
 * sorting index, growth times and categories. Children lists must come back ordered by unlock
 * level, then by price. A hand-built parent with two children covers the tie where only one item
 * has a price.
 */
package com.caltania.jobs;

import static org.junit.Assert.assertEquals;

import com.caltania.GameTest;
import com.caltania.helpers.Database;
import com.caltania.helpers.Database.DataObj;
import com.caltania.helpers.Database.TSDatabaseCategoryEnum;

import java.util.stream.Collectors;

import org.junit.Test;

/** The catalogue as the splash parses it: names, sorting, growth times, categories, store order. */
public class CatalogueRulesTest extends GameTest {
    @Test
    public void catalogueIsParsed() throws Exception {
        startGame();
        Database db = Database.instance();

        assertEquals("Starter", db.getObj(20).name);
        assertEquals(1, db.getObj(20).sortingIndex);
        // Growth times are stored as detail strings, so they are compared as text: 30, 120 and 270
        // for the three creatures.
        assertEquals("30", db.getObj(101).getDetail("ageningtime"));
        assertEquals("120", db.getObj(102).getDetail("ageningtime"));
        assertEquals("270", db.getObj(104).getDetail("ageningtime"));

        // Categories are resolved from the id alone: creatures, plants, accessories, decorations
        // and backgrounds each have one sample.
        assertEquals(TSDatabaseCategoryEnum.CAT_CREATURES, db.getCategory(101));
        assertEquals(TSDatabaseCategoryEnum.CAT_PLANTS, db.getCategory(131));
        assertEquals(TSDatabaseCategoryEnum.CAT_ACCESSORIES, db.getCategory(124));
        assertEquals(TSDatabaseCategoryEnum.CAT_DECORATIONS, db.getCategory(151));
        assertEquals(TSDatabaseCategoryEnum.CAT_BACKGROUNDS, db.getCategory(222));

        // by unlock level, then by price
        assertEquals("[151, 153, 152]", db.getObj(31).getChildrenAsArrayList().stream()
                .map(o -> o.id).collect(Collectors.toList()).toString());
        // The same ordering applies to a second parent: 125 comes before 124 and 126.
        assertEquals("[125, 124, 126]", db.getObj(14).getChildrenAsArrayList().stream()
                .map(o -> o.id).collect(Collectors.toList()).toString());

        // an item without a price beside one with a price, at the same level: by name
        DataObj shelf = db.new DataObj("Shelf"), kelp = db.new DataObj("Kelp"), pearl = db.new DataObj("Pearl");
        // Only the pearl has a buyprice; neither child has an unlock level, so the name decides
        // the order.
        pearl.details.put("buyprice", "30");
        // Children are keyed by integers; the keys here are local to this hand-built parent, not
        // catalogue ids.
        shelf.children.put(1, kelp);
        shelf.children.put(2, pearl);
        assertEquals("[Kelp, Pearl]", shelf.getChildrenAsArrayList().stream()
                .map(o -> o.name).collect(Collectors.toList()).toString());
    }
}
