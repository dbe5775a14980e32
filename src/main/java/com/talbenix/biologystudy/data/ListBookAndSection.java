/*
 * Supplies lists of books with their sections, read from JSON cached in preferences under four
 * different keys, with a built-in default list as the fallback. Each reader fetches its key
 * through PreferenceHelper and parses the text with Gson into a list. It returns the default
 * whenever parsing yields null or throws. The default comes from a JSON literal parsed by
 * fromJson, which wraps the parsed list in a new instance. The bookBeen field is set only through
 * the constructor or the setter, and the preference readers neither read nor change it.
 */
package com.talbenix.biologystudy.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.talbenix.biologystudy.utils.AppKeys;
import com.talbenix.biologystudy.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ListBookAndSection  implements StringConvertable<ListBookAndSection>{

    /**
     * Filled by fromJson with the list Gson builds, which is an ArrayList; the readers below rely
     * on this when they cast getDefaultData().getBookBeen() to ArrayList.
     */
    private List<BookAndSection> bookBeen;

    public ListBookAndSection() {

    }

    /**
     * Reads the JSON under AppKeys.englishKey. If parsing gives null, as it does for null input,
     * or throws, for example on malformed JSON, a freshly parsed copy of the default list is
     * returned instead.
     */
    public ArrayList<BookAndSection> getAllEnglish(Context context) {
        try {
            String allEnglishJson = PreferenceHelper.getInstance(context).getString(AppKeys.englishKey);
            ArrayList<BookAndSection> cached =
                    new Gson().fromJson(allEnglishJson, new TypeToken<ArrayList<BookAndSection>>() {
                    }.getType());
            if (null != cached) {
                return cached;
            } else {
                return (ArrayList<BookAndSection>) getDefaultData().getBookBeen();
            }
        } catch (Exception e) {
            return (ArrayList<BookAndSection>) getDefaultData().getBookBeen();
        }
    }

    /**
     * Follows the same pattern as getAllEnglish, reading AppKeys.shipinsKey.
     */
    public ArrayList<BookAndSection> getAllShipin(Context context) {
        try {
            String allShipins = PreferenceHelper.getInstance(context).getString(AppKeys.shipinsKey);
            ArrayList<BookAndSection> cached =
                    new Gson().fromJson(allShipins, new TypeToken<ArrayList<BookAndSection>>() {
                    }.getType());
            if (null != cached) {
                return cached;
            } else {
                return (ArrayList<BookAndSection>) getDefaultData().getBookBeen();
            }
        } catch (Exception e) {
            return (ArrayList<BookAndSection>) getDefaultData().getBookBeen();
        }
    }

    /**
     * Tests for null first instead of non-null, with the same outcome: the cached list when
     * parsing gives one, otherwise the default.
     */
    public ArrayList<BookAndSection> getAllTests(Context context) {
        try {
            String allTests = PreferenceHelper.getInstance(context).getString(AppKeys.testsKey);
            ArrayList<BookAndSection> cached =
                    new Gson().fromJson(allTests, new TypeToken<ArrayList<BookAndSection>>() {}.getType());
            if (null == cached) {
                return (ArrayList<BookAndSection>) getDefaultData().getBookBeen();
            } else {
                return cached;
            }
        } catch (Exception e) {
            return (ArrayList<BookAndSection>) getDefaultData().getBookBeen();
        }
    }

    /**
     * Follows the same pattern for AppKeys.bookAndSectionKey. Since every fallback reparses the
     * literal, callers may change a returned default list without affecting later calls.
     */
    public ArrayList<BookAndSection> getBookAndSection(Context context) {

        try {
            String bookAndSectionJson = PreferenceHelper.getInstance(context).getString(AppKeys.bookAndSectionKey);
            ArrayList<BookAndSection> allData = new Gson().fromJson(bookAndSectionJson, new TypeToken<ArrayList<BookAndSection>>() {
            }.getType());
            if (null != allData) {
                return allData;
            } else {
                return (ArrayList<BookAndSection>) getDefaultData().getBookBeen();
            }
        } catch (Exception e) {
            return (ArrayList<BookAndSection>) getDefaultData().getBookBeen();
        }
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public List<BookAndSection> getBookBeen() {
        return bookBeen;
    }

    /**
     * Holds six books with bid 1 to 6 and thirteen sections with sid 1 to 13. Sid 12 sits in the
     * second book and sid 13 in the sixth, so sids do not run in book order. Text values are
     * stored as Unicode escapes, and the literal is parsed anew on every call.
     */
    public ListBookAndSection getDefaultData() {
        String defaultDataStr =
                " [        {            \"bid\": 1,            \"bookName\": \"\u5fc5\u4fee\u4e00\",            \"sectionList\": [                {                    \"content\": \"\u7b2c\u4e00\u4e8c\u7ae0\u5206\u5b50\u4e0e\u7ec6\u80de\",                    \"sid\": 1                },                {                    \"content\": \"\u7b2c\u4e09\u7ae0\u4ee3\u8c22\",                    \"sid\": 2                },                {                    \"content\": \"\u7b2c\u56db\u7ae0\u589e\u6b96\u4e0e\u5206\u5316\",                    \"sid\": 3                }            ]        },        {            \"bid\": 2,            \"bookName\": \"\u5fc5\u4fee\u4e8c\",            \"sectionList\": [                {                    \"content\": \"\u7b2c\u4e00\u4e8c\u7ae0\u67d3\u8272\u4f53\u4e0e\u9057\u4f20\u5b9a\u5f8b\",                    \"sid\": 4                },                {                    \"content\": \"\u7b2c\u4e09\u56db\u7ae0DNA\u4e0e\u53d8\u5f02\",                    \"sid\": 5                },                {                    \"content\": \"\u7b2c\u4e94\u516d\u7ae0\u8fdb\u5316\u4e0e\u9057\u4f20\u75c5\",                    \"sid\": 6                },                {                    \"content\": \"\u9057\u4f20\u63a8\u65ad\u9898\",                    \"sid\": 12                }            ]        },        {            \"bid\": 3,            \"bookName\": \"\u5fc5\u4fee\u4e09\",            \"sectionList\": [                {                    \"content\": \"\u7b2c\u4e00\u4e8c\u7ae0\u8c03\u8282\u751f\u547d\u6d3b\u52a8\u7684\u8c03\u8282\",                    \"sid\": 7                },                {                    \"content\": \"\u7b2c\u4e09\u7ae0\u514d\u75ab\",                    \"sid\": 8                },                {                    \"content\": \"\u56db\u4e94\u516d\u4e03\u7ae0\u751f\u6001\",                    \"sid\": 9                }            ]        },        {            \"bid\": 4,            \"bookName\": \"\u9009\u4fee\u4e00\",            \"sectionList\": [                {                    \"content\": \"\u751f\u7269\u6280\u672f\",                    \"sid\": 10                }            ]        },        {            \"bid\": 5,            \"bookName\": \"\u9009\u4fee\u4e09\",            \"sectionList\": [                {                    \"content\": \"\u751f\u7269\u79d1\u6280\",                    \"sid\": 11                }            ]        },        {            \"bid\": 6,            \"bookName\": \"\u5b9e\u9a8c\u8bbe\u8ba1\u9898\",            \"sectionList\": [                {                    \"content\": \"\u751f\u7269\u79d1\u6280\",                    \"sid\": 13                }            ]        }    ]";
        return fromJson(defaultDataStr);
    }

    public void setBookBeen(List<BookAndSection> bookBeen) {
        this.bookBeen = bookBeen;
    }

    /**
     * Keeps the given list reference as it is; passing null leaves getBookBeen returning null.
     */
    public ListBookAndSection(List<BookAndSection> bookBeen) {
        this.bookBeen = bookBeen;
    }

    /**
     * Ignores this instance's state and returns a new wrapper around the parsed list; a null JSON
     * input yields a wrapper around null.
     */
    @Override
    public ListBookAndSection fromJson(String json) {
        ArrayList<BookAndSection> books = new Gson().fromJson(json, new TypeToken<List<BookAndSection>>() {
        }.getType());
        return new ListBookAndSection(books);
    }
}
