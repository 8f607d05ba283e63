/*
 * Checks that Gson fills a currency-list reply: the sync tag and every item, including an integer,
 * a long timestamp and a string list. An item given only an id must come back with an empty title,
 * an isRead of 0 and a null topPicUrls.
 */
package com.example.weibang.swaggerclient.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

public class ResDataGetCurrencyListTest {

    /**
     * Plain Gson with default settings, so the JSON keys must match the model's field names.
     */
    private final Gson gson = new Gson();

    @Test
    public void replyParsesItemsAndKeepsDefaultsForMissingFields() {
        ResDataGetCurrencyList data = gson.fromJson("{\"syncTag\":\"t1\",\"currencyItems\":["
                + "{\"id\":\"a\",\"title\":\"Notice\",\"msgType\":3,\"ct\":1700000000000,\"topPicUrls\":[\"u1\",\"u2\"]},"
                + "{\"id\":\"b\"}]}", ResDataGetCurrencyList.class);

        assertEquals("t1", data.getSyncTag());
        assertEquals(2, data.getCurrencyItems().size());
        CurrencyListItem first = data.getCurrencyItems().get(0);
        assertEquals("Notice", first.getTitle());
        assertEquals(Integer.valueOf(3), first.getMsgType());
        assertEquals(Long.valueOf(1700000000000L), first.getCt());
        assertEquals(2, first.getTopPicUrls().size());
        CurrencyListItem second = data.getCurrencyItems().get(1);
        assertEquals("", second.getTitle());
        assertEquals(Integer.valueOf(0), second.getIsRead());
        assertNull(second.getTopPicUrls());
    }
}
