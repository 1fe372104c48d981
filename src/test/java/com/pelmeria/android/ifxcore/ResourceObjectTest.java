/*
 * Checks that one article record survives a read and a write unchanged. The test builds the bytes
 * field by field with BufferedResourceWriter, has the Resource turn them into an object, and
 * checks the decoded values. It then serializes that object again and requires the exact same
 * bytes. Before reading, the static override registry maps StandardArticleFields to the flavor
 * subclass, so the nested fields object is created as that subclass. tearDown puts the mapping
 * back.
 */
package com.pelmeria.android.ifxcore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelmeria.android.ifxcore.util.BufferedResourceWriter;
import com.pelmeria.android.ifxcore.util.StreamResourceReader;
import com.pelmeria.android.resources.article.Article;
import com.pelmeria.android.resources.article.StandardArticle;
import com.pelmeria.android.resources.article.StandardArticleFields;
import com.pelmeria.sonepar.resources.SoneparStandardArticleFields;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;

/**
 * Reads an ARTICLE instance in the wire layout that the core and the server share, and writes it
 * back: a polymorphic class with a nested object and a field class overridden by the flavor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceObjectTest {

    @After
    public void tearDown() {
        // Restores the identity mapping because the registry is reached through a static accessor.
        // Without this, the flavor override would stay in force for every later test run in the
        // same JVM.
        ResourceObject.getOverrideClassRegistry().setOverrideClass(StandardArticleFields.class, StandardArticleFields.class);
    }

    @Test
    public void readsAndWritesPolymorphicArticleWithOverriddenFields() throws Exception {
        // This must happen before createInstance. The trailing _paperCatalogReferences bytes
        // belong to the flavor subclass, and only that subclass reads them.
        ResourceObject.getOverrideClassRegistry().setOverrideClass(StandardArticleFields.class, SoneparStandardArticleFields.class);
        // Article.class is only the declared type. The leading type index byte decides which
        // concrete subclass is built, as the instanceof check below requires.
        Resource resource = new Resource(2, "ARTICLE", new StorageDescriptor(StoreType.KV, null), 1, Article.class);

        BufferedResourceWriter w = new BufferedResourceWriter();
        // The first byte selects the subclass. STANDARD_ARTICLE is expected to yield a
        // StandardArticle.
        w.writeUnsignedByte(Article.STANDARD_ARTICLE); // type index
        // Optional fields are written as a presence flag followed by the value. An absent field is
        // just the false flag with no value bytes.
        w.writeBoolean(true);                          // _iconId present
        w.writeInt(17);
        w.writeBoolean(false);                         // _locked
        // The reader maps -1 to Integer.MAX_VALUE, as asserted below. The byte comparison at the
        // end then requires MAX_VALUE to be written back as -1.
        w.writeVarLong(-1);                            // _maximumPerOrder: unlimited
        w.writeBoolean(false);                         // _baseUnit absent
        w.writeUnsignedVarLong(5);                     // _salesUnit: quantity, name
        w.writeString("Ring", (short) 0, false);
        w.writeString("Cable NYM-J 3x1.5", (short) 0, false); // _name
        w.writeString("1000123", (short) 0, false);    // _number
        w.writeBoolean(true);                          // _parentDepartmentId
        w.writeInt(4711);
        w.writeBoolean(false);                         // _description absent
        // The Article fields end with _description. From here on come the StandardArticle fields,
        // so the byte order has to follow the class hierarchy.
        w.writeBoolean(true);                          // StandardArticle: _brand
        w.writeString("Pelmeria", (short) 0, false);
        w.writeBoolean(false);                         // _gtin
        w.writeBoolean(false);                         // _packagingUnit
        w.writeBoolean(false);                         // _priceDisplayUnit
        w.writeBoolean(false);                         // _supplierArticleNumber
        // The array has a presence flag, then an unsigned short length of 1, then one element made
        // of two ints (22 and 7).
        w.writeBoolean(true);                          // _fields: _paperCatalogReferences
        w.writeUnsignedShort(1);                       // array length, lengthType 1
        w.writeInt(22);                                // _paperCatalogId
        w.writeInt(7);                                 // _pageIndex
        byte[] bytes = w.toByteArray();

        Object instance = resource.createInstance(new StreamResourceReader(new ByteArrayInputStream(bytes)));

        assertTrue(instance instanceof StandardArticle);
        StandardArticle article = (StandardArticle) instance;
        assertEquals(Integer.valueOf(17), article.getIconId());
        assertEquals(Integer.MAX_VALUE, article.getMaximumPerOrder());
        assertNull(article.getBaseUnit());
        assertEquals(5, article.getSalesUnit().getQuantity());
        assertEquals("Ring", article.getSalesUnit().getName());
        assertEquals("1000123", article.getNumber());
        assertEquals(Integer.valueOf(4711), article.getParentDepartmentId());
        assertEquals("Pelmeria", article.getBrand());
        assertTrue(article.getFields() instanceof SoneparStandardArticleFields);
        // The element's two ints are checked through the fields object's text form.
        assertTrue(article.getFields().toString().contains("paperCatalogId=22, pageIndex=7"));

        BufferedResourceWriter out = new BufferedResourceWriter();
        resource.serializeInstance(article, out);
        // Byte equality also covers the fields not asserted above: _name, _locked and every absent
        // flag. All must be written back in the same order and encoding as they were read.
        assertArrayEquals(bytes, out.toByteArray());
    }
}
