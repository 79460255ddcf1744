/*
 * Picks a random quote of a requested type from an XML raw resource. The first getRandomQuote call
 * reads the file with a pull parser into a static cache, going from quotes to quote to its words,
 * author and type children. Each helper requires its start tag and leaves the parser on the
 * matching end tag, so the caller's loop resumes at the right depth. Later calls reuse the cache
 * and only filter it by type.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.App;
import sg.gov.dalrolix.onemobileapp.model.Quote;

public class QuoteParser {
    /**
     * A null namespace makes require skip the namespace check, which matches the parser having
     * namespace processing off.
     */
    private static String namespace = null;
    /**
     * Shared across calls, and a null or empty cache triggers another parse.
     */
    private static List<Quote> cachedQuotes;

    private static List<Quote> parseQuotes(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        List<Quote> quotes = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, namespace, "quotes");
        // The loop stops at the closing quotes tag, because parseQuote consumes each quote through
        // its own end tag, and non-start events such as whitespace text are skipped.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("quote")) {
                quotes.add(parseQuote(parser));
            }
        }
        return quotes;
    }

    public static Quote getRandomQuote(String type) {
        // Loads only when the cache is empty; a parse failure returns null before cachedQuotes is
        // assigned, so the next call tries again.
        if (cachedQuotes == null || cachedQuotes.size() == 0) {
            InputStream in = App.getAppContext().getResources().openRawResource(R.raw.quotes);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                parser.setInput(in, null);
                parser.nextTag();
                cachedQuotes = parseQuotes(parser);
            } catch (Exception e) {
                return null;
            }
        }
        if (cachedQuotes == null || cachedQuotes.size() == 0)
            return null;
        List<Quote> filteredQuotes = new ArrayList<>();
        for (Quote quote : cachedQuotes) {
            // List.contains compares whole entries, so type text "morning,work" matches "work" but
            // not "wor".
            if (quote.type.contains(type))
                filteredQuotes.add(quote);
        }
        if (filteredQuotes.size() == 0)
            return null;
        Random random = new Random();
        return filteredQuotes.get(random.nextInt(filteredQuotes.size()));
    }

    private static Quote parseQuote(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, namespace, "quote");
        String words = null;
        String author = null;
        List<String> type = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "words":
                    words = parseText(parser, "words");
                    break;
                case "author":
                    author = parseText(parser, "author");
                    break;
                case "type":
                    type = parseTypes(parser, "type");
                    break;
            }
        }
        // Missing children leave their fields null, and a repeated child keeps only its last
        // value.
        return new Quote(words, author, type);
    }

    private static String parseText(XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, namespace, tag);
        String text = "";
        // An empty element moves straight to END_TAG and yields "", while after text nextTag must
        // land on the closing tag or require throws.
        if (parser.next() == XmlPullParser.TEXT) {
            text = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, namespace, tag);
        return text;
    }

    private static List<String> parseTypes(XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, namespace, tag);
        List<String> type = null;
        // Same shape as parseText, but an empty element yields null rather than an empty list.
        if (parser.next() == XmlPullParser.TEXT) {
            String text = parser.getText();
            type = new ArrayList<>(Arrays.asList(text.split(",")));
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, namespace, tag);
        return type;
    }

}
