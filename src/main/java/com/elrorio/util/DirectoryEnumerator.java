package com.elrorio.util;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

public class DirectoryEnumerator
	implements Enumeration
{
	static boolean verbose;
	public static int bufferSize;
	public static int maxEntries;
	String rootPath;
	String currentPath;
	int depth;
	int childIndexes[];
	boolean recurse;
	boolean includeDirectories;
	boolean matchFullPath;
	String pattern;
	boolean found;
	File nextFile;
	boolean advanceNeeded;
	String children[];

	public DirectoryEnumerator(String path, String modelPattern, boolean shouldRecurse, boolean includeDirs, boolean useFullPath)
	{
		rootPath = null;
		currentPath = null;
		depth = 0;
		childIndexes = new int[bufferSize];
		found = false;
		nextFile = null;
		advanceNeeded = true;
		children = null;
		File rootDirFile = new File(path);
		try
		{
			rootPath = rootDirFile.getCanonicalPath();
		}
		catch(Exception E)
		{
			System.err.println(decode(""));
			rootPath = rootDirFile.getAbsolutePath();
		}
		currentPath = new String(rootPath);
		for(int i = 0; i < bufferSize; i++)
			childIndexes[i] = 0;

		pattern = new String(modelPattern);
		recurse = shouldRecurse;
		includeDirectories = includeDirs;
		matchFullPath = useFullPath;
		File currentDir = new File(rootPath);
		children = list(currentDir);
		if(verbose)
		{
			try
			{
				System.out.print(decode("") + currentDir.getCanonicalPath());
			}
			catch(Exception E)
			{
				System.err.println(decode(""));
				System.out.println(decode("") + currentDir.getAbsolutePath());
			}
			System.out.print(recurse ? decode("") : "");
			System.out.print(includeDirectories ? decode("") : "");
			System.out.print(matchFullPath ? decode("") : "");
			System.out.print(decode(""));
			System.out.print(children.length);
			System.out.println(decode(""));
			System.out.println(decode("") + modelPattern);
		}
	}

	public Object nextElement()
	{
		if(advanceNeeded)
			advance();
		advanceNeeded = true;
		return nextFile;
	}

	public boolean hasMoreElements()
	{
		if(advanceNeeded)
			advance();
		return found;
	}

	private void advance()
	{
		if(verbose)
			System.out.println(decode("") + currentPath);
		while(depth != -1 && advanceNeeded)
		{
			if(verbose)
			{
				System.out.println(decode("") + currentPath);
				System.out.println(decode("") + Integer.toString(depth));
				System.out.println(decode("") + pattern);
				System.out.println(decode("") + Integer.toString(childIndexes[depth]));
			}
			if(childIndexes[depth] == children.length)
			{
				// all children of this directory are done: go back up one level
				depth--;
				if(depth < 0)
					break;
				if(currentPath.endsWith(File.separator))
					currentPath = currentPath.substring(0, currentPath.length() - File.separator.length());
				currentPath = currentPath.substring(0, currentPath.lastIndexOf(File.separator));
				children = list(new File(currentPath));
				continue;
			}
			File currentFile = new File(currentPath + File.separator + children[childIndexes[depth]]);
			if(verbose)
				System.out.println(decode("") + currentPath + File.separator + children[childIndexes[depth]]);
			boolean match = currentFile.isDirectory();
			if(match)
			{
				// a symbolic link is not followed: going back up trims the path, and the link may lead above the tree
				boolean descend = recurse && !Files.isSymbolicLink(currentFile.toPath());
				if(!descend && !includeDirectories)
				{
					childIndexes[depth]++;
					continue;
				}
				if(descend && !includeDirectories)
				{
					// descend into the directory without returning it
					try
					{
						currentPath = currentFile.getCanonicalPath();
					}
					catch(Exception E)
					{
						System.err.println(decode(""));
						currentPath = currentFile.getAbsolutePath();
					}
					childIndexes[depth]++;
					depth++;
					childIndexes[depth] = 0;
					children = list(new File(currentPath));
					continue;
				}
				if(!descend)
				{
					childIndexes[depth]++;
					nextFile = currentFile;
					advanceNeeded = false;
					found = true;
					return;
				}
				// return the directory and descend into it
				try
				{
					currentPath = currentFile.getCanonicalPath();
				}
				catch(Exception E)
				{
					currentPath = currentFile.getAbsolutePath();
				}
				childIndexes[depth]++;
				nextFile = currentFile;
				advanceNeeded = false;
				found = true;
				depth++;
				childIndexes[depth] = 0;
				children = list(new File(currentPath));
				return;
			}
			boolean justAMatch = matchFullPath ? matchesPattern(new String(pattern), currentFile.getPath()) : matchesPattern(new String(pattern), currentFile.getName());
			if(justAMatch)
			{
				childIndexes[depth]++;
				nextFile = currentFile;
				advanceNeeded = false;
				found = true;
				return;
			}
			childIndexes[depth]++;
		}
		if(depth != -1)
			return;
		nextFile = null;
		found = false;
		advanceNeeded = false;
	}

	public boolean matchesPattern(String wildcard, String string)
	{

		int j = 0;

		while (true) {
			int i = 0;
			while (true) {
				boolean endOfString = i >= string.length();
				// end of the pattern or of the current | (OR) clause
				boolean endOfClause = j >= wildcard.length() || wildcard.charAt(j) == '|';

				// If we reached the end of both the string and the clause, we are done
				if (endOfString && endOfClause)
					return true;

				if (endOfString || endOfClause)
					break;

				char c = wildcard.charAt(j);

				// Process a '*' wildcard by attempting to recurse on a progressively
				// longer tail of the string until the remaining pattern matches
				if (c == '*') {
					j++;
					// the rest of this clause only, not the alternatives after it
					int endClause = wildcard.indexOf('|', j);
					if (endClause == -1)
						endClause = wildcard.length();
					int endString = string.length();
					while (endString >= i) {
						if (matchesPattern(wildcard.substring(j, endClause), string.substring(endString)))
							return true;

						endString--;
					}
					break;
				}

				// A '?' or a matching character: process next character
				if (c != '?' && c != string.charAt(i))
					break;

				i++;
				j++;
			}

			// Move j to the next | (OR) clause
			j = wildcard.indexOf('|', j);
			if (j == -1) // No match
				return false;
			j++; // increment j past the |
		}

	}

	// the names in a directory; none where it cannot be listed (no directory, no read permission)
	private static String[] list(File dir)
	{
		String names[] = dir.list();
		return names != null ? names : new String[0];
	}

	private static String decode(String encoded)
	{
		char chars[] = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			char key;
			switch(i % 5)
			{
			case 0:
				key = '\003';
				break;

			case 1:
				key = 'X';
				break;

			case 2:
				key = 'P';
				break;

			case 3:
				key = '\001';
				break;

			default:
				key = 'L';
				break;
			}
			chars[i] ^= key;
		}

		return new String(chars);
	}

	static 
	{
		verbose = false;
		bufferSize = 100;
		maxEntries = 1000;
	}
}
