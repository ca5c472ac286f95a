/*
 * Returns tokens left to right from one position kept between calls. Each call skips delimiters,
 * then takes characters up to the next delimiter or the end of the text.
 */
package velviren;

import java.util.NoSuchElementException;

import calrarel.CalraRel;

/**
 * Splits a text into the tokens between delimiter characters, as CLDC has no tokenizer. Past the
 * last token nextToken throws NoSuchElementException.
 */
public class StringTokenizer
{

    static
    {
        CalraRel.classLoaded("velviren.StringTokenizer");
    }

    public StringTokenizer(String text, String delimiters)
    {
        this.text = text;
        this.delimiters = delimiters;
    }

    public String nextToken()
    {
        while(position < text.length() && delimiters.indexOf(text.charAt(position)) != -1)
            position++;
        // Only an empty text or trailing delimiters leave position at the end here.
        if(position == text.length())
            throw new NoSuchElementException();
        int start = position;
        // With text "a,,b" and delimiters ",", the first call returns "a" and stops at index 1.
        // The second call skips both commas and returns "b".
        while(position < text.length() && delimiters.indexOf(text.charAt(position)) == -1)
            position++;
        return text.substring(start, position);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("velviren.StringTokenizer");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private String text;
    private String delimiters;
    /**
     * Starts at 0 and only moves forward, so a tokenizer cannot be rewound.
     */
    private int position;

}
