/*
 * Generates random character sequences whose characters follow given relative frequencies. The
 * constructor turns an alphabet and its frequencies into a lookup table in which each character
 * fills a share of entries, and getRandomSequence draws uniform indices into that table with the
 * shared Random. The static factories first draw distinct characters from a whitelist and random
 * frequencies, then build a generator from them. All random numbers come from getRand, whose
 * bounds are inclusive.
 */
package de.pritatia.ifi.bio.kluge.utils.random;

import java.util.HashSet;
import java.util.Random;

public class RandomSequenceGenerator {

  public static final long SEED = 13104L;

  public static final int MIN_ALPHABET = 4, MAX_ALPHABET = 8, MIN_FREQ = 1, MAX_FREQ = 100;

  /**
   * Holds the code points 48–57, 66–90 and 97–122, 61 values in all, used when
   * createRandomAlphabet is given no whitelist.
   */
  public static final HashSet<Integer> DEFAULT_WHITELIST = new HashSet<Integer>();
  static {
    for (int i = 48; i <= 57; i++) {
      DEFAULT_WHITELIST.add(i);
    }
    for (int i = 66; i <= 90; i++) {
      DEFAULT_WHITELIST.add(i);
    }
    for (int i = 97; i <= 122; i++) {
      DEFAULT_WHITELIST.add(i);
    }
  }

  protected final Random RAND;
  /**
   * Largest code point in the alphabet; WHITELIST receives each alphabet character's code point.
   */
  protected final int MAX_CHAR_VALUE;
  protected final HashSet<Integer> WHITELIST = new HashSet<Integer>();
  protected final char[] ALPHABET, PROPS;

  public static void main(String[] args) {
    char[] alphabet = new char[] { 'A', 'C', 'T', 'G' };
    int[] frequencies = new int[] { 4, 8, 2, 20 };

    RandomSequenceGenerator generator = new RandomSequenceGenerator(new Random(), alphabet, frequencies);

    char[] sequence = generator.getRandomSequence(100);

    System.out.println(new StringBuilder().append(sequence));

  }

  public RandomSequenceGenerator(Random rand, char[] alphabet, int[] freq) {
    RAND = rand;
    ALPHABET = alphabet;
    // Built first so that a null or empty alphabet fails with IllegalArgumentException before the
    // loop below would dereference it.
    PROPS = getPropArray(alphabet, freq);
    int max = 0;
    for (int i : alphabet) {
      WHITELIST.add(i);
      if (i > max)
        max = i;
    }
    MAX_CHAR_VALUE = max;
  }

  public static RandomSequenceGenerator createRandomAlphabet(Random rand, int minAlphabetSize,
      int maxAlphabetSize, int minFreq, int maxFreq, HashSet<Integer> whitelist) {
    char[] alphabet = getRandomAlphabet(minAlphabetSize, maxAlphabetSize, whitelist, rand);
    int[] frequencies = getRandomFrequencies(alphabet.length, minFreq, maxFreq, rand);
    return new RandomSequenceGenerator(rand, alphabet, frequencies);
  }

  public static RandomSequenceGenerator createRandomAlphabet(Random rand, int minAlphabetSize,
      int maxAlphabetSize, int minFreq, int maxFreq) {
    return createRandomAlphabet(rand, minAlphabetSize, maxAlphabetSize, minFreq, maxFreq, DEFAULT_WHITELIST);
  }

  public char[] getRandomSequence(int n) {
    if (n <= 0)
      throw new IllegalArgumentException("n must be > 0");
    int z = PROPS.length - 1;
    char[] ret = new char[n];
    for (int i = 0; i < n; i++) {
      // The index is uniform and inclusive of both ends, so each character appears with a
      // probability close to its share of table entries.
      ret[i] = PROPS[getRand(0, z)];
    }
    return ret;
  }

  /**
   * Builds a lookup table in which each character occupies a share of entries
   * proportional to its frequency, so that a uniform pick from the table
   * follows the given distribution.
   */
  private char[] getPropArray(char[] alphabet, int[] freq) {
    if (alphabet == null || alphabet.length == 0)
      throw new IllegalArgumentException("alphabet can not be null");
    // Without frequencies the alphabet itself becomes the table, which gives a uniform
    // distribution.
    if (freq == null)
      return alphabet;
    if (freq.length != alphabet.length)
      throw new IllegalArgumentException("length of alphabet and freq must be equal");
    int sum = 0;
    double min = Integer.MAX_VALUE;
    for (int i = 0; i < freq.length; i++) {
      if (freq[i] <= 0)
        throw new IllegalArgumentException("frequency must be greater than 0");
      if (freq[i] < min)
        min = freq[i];
      sum += freq[i];
    }
    // min becomes the smallest character share, e.g. 2/34 ≈ 0.059 for the frequencies 4, 8, 2, 20.
    min /= sum;
    // grow the table until the rarest character gets at least five entries
    double size = 100.0;
    double oneEntry = (1 / size);
    // With a share of 0.059 the table stays at 100 entries, since 0.059 is not below 0.05; a share
    // of 0.03 would double it to 200 entries.
    while (min < oneEntry * 5) {
      size *= 2;
      oneEntry = 1 / size;
    }
    char[] props = new char[(int) size];
    int i = 0;
    double cumulative = 0;
    for (int j = 0; j < size; j++) {
      // A character keeps filling entries until its running total exceeds its share, so the 4/34 ≈
      // 0.118 character gets 12 entries; the last character takes whatever entries remain.
      if (i < freq.length - 1 && freq[i] / (double) sum < cumulative) {
        i++;
        cumulative = 0;
      }
      cumulative += oneEntry;
      props[j] = alphabet[i];
    }
    return props;

  }

  protected static char[] getRandomAlphabet(int minAlphabetSize, int maxAlphabetSize, HashSet<Integer> whitelist,
      Random rand) {
    if (minAlphabetSize <= 0)
      throw new IllegalArgumentException("minAlphabetSize must be > 0");
    if (minAlphabetSize > maxAlphabetSize)
      throw new IllegalArgumentException("minAlphabetSize must be smaller than maxAlphabetSize");

    int maxIndex = whitelist.size();

    // slot 0 is a permanently used sentinel; -1 marks characters already taken
    int[] available = new int[maxIndex + 1];
    available[0] = -1;
    int i = 1;
    for (int value : whitelist) {
      available[i++] = value;
    }

    int size = getRand(rand, minAlphabetSize, maxAlphabetSize);
    char[] result = new char[size];
    for (i = 0; i < size; i++) {
      int index = 0;
      // The index starts at the sentinel, so at least one draw happens; taken slots are redrawn
      // until an unused one turns up, which keeps the characters distinct.
      while (available[index] == -1) {
        index = getRand(rand, 1, maxIndex);
      }
      result[i] = (char) available[index];
      available[index] = -1;
    }
    return result;
  }

  protected static int[] getRandomFrequencies(int n, int minFreq, int maxFreq, Random rand) {
    if (minFreq <= 0)
      throw new IllegalArgumentException("minFreq must be > 0");
    if (minFreq > maxFreq)
      throw new IllegalArgumentException("minFreq must be smaller than maxFreq");
    int[] freqs = new int[n];
    for (int i = 0; i < n; i++) {
      // Each frequency is drawn independently from minFreq to maxFreq, both inclusive.
      freqs[i] = getRand(rand, minFreq, maxFreq);
    }
    return freqs;
  }

  public int getRand(int min, int max) {
    return getRand(RAND, min, max);
  }

  public static int getRand(Random rand, int min, int max) {
    // Equal bounds return at once, without consuming a value from rand.
    if (min == max)
      return min;
    // Adding one makes max inclusive; e.g. min 1 and max 100 call nextInt(100), which gives 0–99,
    // shifted to 1–100.
    return rand.nextInt(max - min + 1) + min;
  }

}
