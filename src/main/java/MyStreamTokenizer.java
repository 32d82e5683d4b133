import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * Tokenizer of the text model format: "*N_DATA", "*B_RES", ... arrive as single words.
 */
public class MyStreamTokenizer extends StreamTokenizer
{
	public MyStreamTokenizer(Reader r)
	{
		super(r);
		wordChars('*', '*');
		wordChars('_', '_');
	}
}
