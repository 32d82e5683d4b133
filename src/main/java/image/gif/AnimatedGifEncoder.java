package image.gif;

/**
 * Writes an animated GIF: start(path), setFrameRate, setRepeat, addFrame per frame, finish().
 * The served com.madgag:animated-gif-lib does the work.
 */
public class AnimatedGifEncoder extends com.madgag.gif.fmsware.AnimatedGifEncoder {
}
