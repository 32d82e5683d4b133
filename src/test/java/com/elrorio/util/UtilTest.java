/*
 * Tests DirectoryEnumerator and LineReader against temporary files and byte streams. Patterns may
 * hold several alternatives split by "|", with "*" and "?" wildcards. The enumerator finds matches
 * in subdirectories and yields nothing for a missing path or a plain file. Symbolic links that
 * loop back into the tree or lead out of it add no files. LineReader splits on CRLF by default or
 * on a given delimiter set, reports whether the last line ended with a delimiter, and returns null
 * at the end.
 */
package com.elrorio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

    @Test
    void directoryEnumeratorFindsPatternRecursively(@TempDir Path dir) throws IOException {
        Files.createDirectories(dir.resolve("sub"));
        // Worked cases: a.est matches "*.est", b.txt matches "?.txt" (one character before the
        // dot), c.png matches neither, sub/d.est is found only by going into sub, and sub/e.tx
        // fails "?.txt".
        for (String f : new String[] {"a.est", "b.txt", "c.png", "sub/d.est", "sub/e.tx"}) Files.createFile(dir.resolve(f));
        Set<String> found = new TreeSet<>();
        DirectoryEnumerator e = new DirectoryEnumerator(dir.toString(), "*.est|?.txt", true, false, false);
        while (e.hasMoreElements()) found.add(((File) e.nextElement()).getName());
        assertEquals(Set.of("a.est", "b.txt", "d.est"), found);
    }

    @Test
    void lineReaderSplitsAtDelimiter() throws IOException {
        LineReader r = new LineReader(new ByteArrayInputStream("one\r\ntw\ro\r\nlast".getBytes()));
        assertEquals("one", r.readLine());
        // A lone CR is not a delimiter, so it stays inside the line; this overload decodes the
        // line as US-ASCII.
        assertEquals("tw\ro", r.readLine("US-ASCII"));
        // True because "tw\ro" ended with CRLF; "last" below ends at the end of the stream, so the
        // flag turns false.
        assertTrue(r.hasDelimiter());
        assertEquals("last", r.readLine());
        assertFalse(r.hasDelimiter());
        assertNull(r.readLine());
        // With ";" as the only delimiter the stream splits into "x" and "y".
        LineReader semi = new LineReader(new ByteArrayInputStream("x;y".getBytes()), new char[] {';'});
        assertEquals("x", semi.readLine());
        assertEquals("y", semi.readLine());
        LineReader ended = new LineReader(new ByteArrayInputStream("a\r\n".getBytes()));
        assertEquals("a", ended.readLine());
        assertNull(ended.readLine());                    // no empty line after the last delimiter
        // An empty stream gives null at once.
        assertNull(new LineReader(new ByteArrayInputStream(new byte[0])).readLine());
    }

    @Test
    void directoryEnumeratorOnNoDirectoryAndLinks(@TempDir Path dir) throws IOException {
        Files.createFile(dir.resolve("plain.txt"));
        for (String path : new String[] {dir.resolve("missing").toString(), dir.resolve("plain.txt").toString()})
            assertFalse(new DirectoryEnumerator(path, "*", true, false, false).hasMoreElements());
        Path tree = Files.createDirectories(dir.resolve("tree/sub"));
        Files.createFile(tree.resolve("f.est"));
        Files.createFile(dir.resolve("tree/g.est"));
        Files.createSymbolicLink(dir.resolve("tree/back"), dir.resolve("tree"));   // a loop
        Files.createSymbolicLink(dir.resolve("tree/away"), dir);                   // outside the tree
        List<String> found = new ArrayList<>();
        DirectoryEnumerator e = new DirectoryEnumerator(dir.resolve("tree").toString(), "*.est", true, false, false);
        while (e.hasMoreElements()) found.add(((File) e.nextElement()).getName());
        Collections.sort(found);
        // A list, not a set, so a file reached twice through the "back" link would show as a
        // duplicate. Only the two real files are expected.
        assertEquals(List.of("f.est", "g.est"), found);
    }

    @Test
    void matchesPatternTakesEachAlternativeAlone() {
        DirectoryEnumerator e = new DirectoryEnumerator(".", "*", false, false, false);
        assertTrue(e.matchesPattern("*.est|?.txt", "a.est"));
        assertTrue(e.matchesPattern("*.est|?.txt", "b.txt"));
        // "?" takes exactly one character, so "ab.txt" fails "?.txt", and "*.est" alone does not
        // match it either: each alternative is tried on its own.
        assertFalse(e.matchesPattern("*.est|?.txt", "ab.txt"));
    }
}
