/*
 * Splits a character stream into tokens. At each token start it either matches one of four
 * single-character tokens directly or runs a table-driven state machine that tracks a set of live
 * states per character and keeps the longest match. getNextToken drives the work: it asks the
 * stream to begin a token, reads the winning kind and end offset from matchedKind and matchOffset,
 * and backs the stream up to just after the match. It then either returns a Token or drops the
 * match and scans again. The machine keeps its current and next state sets in two halves of one
 * array, and a stamp counter lets addState add a state at most once per character.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintStream;

public final class CharTokenManager implements ParserConstants
{
  private PrintStream debugStream;
  
  private void setDebugStream(PrintStream stream)
  {
  }
  

  private static int idleState(int offset)
  {
    return -1;
  }
  


  private final int moveWithMask(int state, long mask)
  {
    return nfaMove(-1, state + 1);
  }
  
  /**
   * Records a match of the given kind ending at offset 0 and returns 1, meaning one character was
   * consumed. getNextToken then sees matchOffset + 1 == curPos and backs up nothing. The pos
   * argument is not read.
   */
  private final int stopAtPos(int pos, int kind)
  {
    matchedKind = kind;
    matchOffset = 0;
    return 1;
  }
  
  /**
   * Records a match of kind ending at offset, then reads one more character and goes on in the
   * state machine from newState at offset + 1. If the stream has no more input, it returns offset
   * + 1 with the recorded match left in place.
   */
  private final int advanceAndMove(int offset, int kind, int newState)
  {
    matchedKind = kind;
    matchOffset = offset;
    try
    {
      curChar = charStream.readChar();
    } catch (IOException e) {
      return offset + 1;
    }
    return nfaMove(newState, offset + 1);
  }
  
  /**
   * Takes the same branch as the switch in getNextToken: the four bracket characters end at once
   * with kinds 15 to 18, and any other character starts the state machine in state 0 at position
   * 0.
   */
  private final int startTokenMatch() {
    switch (curChar) {
    case '{':  return stopAtPos(0, 15);
    case '}':  return stopAtPos(0, 16);
    case '[':  return stopAtPos(0, 17);
    case ']':  return stopAtPos(0, 18);
    }
    
    return nfaMove(0, 0);
  }
  


  /**
   * Pushes state onto the next-state half unless it was already pushed for this character. It does
   * this by comparing the state's stamp with moveStamp, which nfaMove raises once per character.
   */
  private final void addState(int state)
  {
    if (stateStamps[state] != moveStamp) {
      stateStack[(stackSize++)] = state;
      stateStamps[state] = moveStamp;
    }
  }
  
  /**
   * Copies nextStates[start] through nextStates[end], both inclusive, onto the stack with no
   * duplicate check. For example, (44, 45) pushes two entries.
   */
  private final void addStateRange(int start, int end)
  {
    do {
      stateStack[(stackSize++)] = nextStates[start];
    } while (start++ != end);
  }
  
  private final void addStatePair(int state1, int state2)
  {
    addState(state1);
    addState(state2);
  }
  
  /**
   * Same inclusive walk as addStateRange, but each entry goes through addState, so states already
   * live for this character are skipped. For example, (0, 8) offers nine states.
   */
  private final void addStateSpan(int start, int end) {
    do {
      addState(nextStates[start]);
    } while (start++ != end);
  }
  
  private final void addStatePairAt(int index)
  {
    addState(nextStates[index]);
    addState(nextStates[(index + 1)]);
  }
  


  // Runs the state machine from startState and returns the position after the longest match.
  private final int nfaMove(int startState, int curPos)
  {
    // strKind is the best token kind reached on the current character, with Integer.MAX_VALUE
    // meaning none.
    int strKind = Integer.MAX_VALUE;
    // The first successors go into the upper half, starting at index 70, while the single start
    // state is read from index 0.
    stackSize = 70;
    int startsAt = 1;
    stateStack[0] = startState;
    int stackTop = 0;
    

    for (;;)
    {
      // On overflow, clearStateStamps restarts the stamps from their lowest values, so no stale
      // stamp can equal the new moveStamp.
      if (++moveStamp == Integer.MAX_VALUE)
        clearStateStamps();
      // For characters 0 to 63, each mask test checks bit curChar of a 64-bit constant.
      if (curChar < '@') {
        long l = 1L << curChar;
        do {
          // startsAt counts down, so the states of the current half are handled from last pushed
          // to first until it reaches stackTop.
          switch (stateStack[(--startsAt)])
          {
          case 0: 
            if ((0x3ff000000000000L & l) != 0L) {
              // Every accepting test uses this "if (strKind > k)" form. It keeps the smallest kind
              // number when several states accept on one character, so lower kinds win ties
              // between matches of equal length.
              if (strKind > 4)
                strKind = 4;
              addStateSpan(0, 8);
            } else if ((0x100003600L & l) != 0L) {
              if (strKind > 1)
                strKind = 1;
            } else if (curChar == '-')
              addStateSpan(9, 14);
            else if (curChar == '%')
              addStateSpan(15, 18);
            else if (curChar == '/')
              stateStack[(stackSize++)] = 25;
            else if (curChar == '$') {
              if (strKind > 10)
                strKind = 10;
              addState(21);
            } else if (curChar == '(') {
              addStateSpan(19, 21);
            } else if (curChar == '.')
              addState(6);
            // This test runs after the else-if chain, so on '/' state 0 also pushes 23 and stops,
            // and the '0' check below is skipped.
            if (curChar == '/') {
              stateStack[(stackSize++)] = 23;
              break;
            }
            if (curChar == '0')
              stateStack[(stackSize++)] = 2;
            break;
          case 1: 
            if (curChar == '0')
              stateStack[(stackSize++)] = 2;
            break;
          case 3: 
            if ((0x3ff000000000000L & l) != 0L) {
              if (strKind > 4)
                strKind = 4;
              addStatePair(3, 4);
            }
            break;
          case 5: 
            if (curChar == '.')
              addState(6);
            break;
          case 6: 
            if ((0x3ff000000000000L & l) != 0L) {
              if (strKind > 7)
                strKind = 7;
              addStateSpan(22, 24);
            }
            break;
          case 8: 
            if ((0x280000000000L & l) != 0L) {
              addState(9);
            }
            break;
          case 9: 
            if ((0x3ff000000000000L & l) != 0L) {
              if (strKind > 7)
                strKind = 7;
              addStatePair(9, 10);
            }
            break;
          case 11: 
            if (curChar == '(')
              addStateSpan(19, 21);
            break;
          case 12: 
            if ((~0x20000002400L & l) != 0L) {
              addStateSpan(19, 21);
            }
            break;
          case 14: 
            if ((0x28000000400L & l) != 0L) {
              addStateSpan(19, 21);
            }
            break;
          case 15: 
            if ((curChar == ')') && (strKind > 9))
              strKind = 9;
            break;
          case 16: 
            if ((0xff000000000000L & l) != 0L) {
              addStateSpan(25, 28);
            }
            break;
          case 17: 
            if ((0xff000000000000L & l) != 0L) {
              addStateSpan(19, 21);
            }
            break;
          case 18: 
            if ((0xf000000000000L & l) != 0L) {
              stateStack[(stackSize++)] = 19;
            }
            break;
          case 19: 
            if ((0xff000000000000L & l) != 0L) {
              addState(17);
            }
            break;
          case 20: 
            if (curChar == '$') {
              if (strKind > 10)
                strKind = 10;
              addState(21);
            }
            break;
          case 21: 
            if ((0x3ff601000000000L & l) != 0L) {
              if (strKind > 10)
                strKind = 10;
              addState(21);
            }
            break;
          case 22: 
            if (curChar == '/')
              stateStack[(stackSize++)] = 23;
            break;
          case 23: 
            if (curChar == '$') {
              if (strKind > 11)
                strKind = 11;
              addState(24);
            }
            break;
          case 24: 
            if ((0x3ff601000000000L & l) != 0L) {
              if (strKind > 11)
                strKind = 11;
              addState(24);
            }
            break;
          case 25: 
            if (curChar == '/')
              stateStack[(stackSize++)] = 26;
            break;
          case 26: 
            if (curChar == '$') {
              if (strKind > 12)
                strKind = 12;
              addState(27);
            }
            break;
          case 27: 
            if ((0x3ff601000000000L & l) != 0L) {
              if (strKind > 12)
                strKind = 12;
              addState(27);
            }
            break;
          case 28: 
            if (curChar == '/') {
              stateStack[(stackSize++)] = 25;
            }
            break;
          case 29: 
            if (curChar == '%')
              addStateSpan(15, 18);
            break;
          case 30: 
            if ((~0x400L & l) != 0L) {
              addStatePair(30, 31);
            }
            break;
          case 31: 
            if ((curChar == '\n') && (strKind > 2))
              strKind = 2;
            break;
          case 32: 
            if ((~0x2000L & l) != 0L) {
              addStatePair(32, 33);
            }
            break;
          case 33: 
            if ((curChar == '\r') && (strKind > 3))
              strKind = 3;
            break;
          case 34: 
            if (curChar == '-')
              addStateSpan(9, 14);
            break;
          case 35: 
            if ((0x3ff000000000000L & l) != 0L) {
              if (strKind > 4)
                strKind = 4;
              addStatePair(35, 4);
            }
            break;
          case 36: 
            if ((0x3ff000000000000L & l) != 0L) {
              addStatePair(36, 37);
            }
            break;
          case 37: 
            if (curChar == '.') {
              if (strKind > 7)
                strKind = 7;
              addStateSpan(29, 31);
            }
            break;
          case 38: 
            if ((0x3ff000000000000L & l) != 0L) {
              if (strKind > 7)
                strKind = 7;
              addStateSpan(29, 31);
            }
            break;
          case 40: 
            if ((0x280000000000L & l) != 0L) {
              addState(41);
            }
            break;
          case 41: 
            if ((0x3ff000000000000L & l) != 0L) {
              if (strKind > 7)
                strKind = 7;
              addStatePair(41, 10);
            }
            break;
          case 42: 
            if (curChar == '.')
              addState(43);
            break;
          case 43: 
            if ((0x3ff000000000000L & l) != 0L) {
              if (strKind > 7)
                strKind = 7;
              addStateSpan(32, 34);
            }
            break;
          case 45: 
            if ((0x280000000000L & l) != 0L) {
              addState(46);
            }
            break;
          case 46: 
            if ((0x3ff000000000000L & l) != 0L) {
              if (strKind > 7)
                strKind = 7;
              addStatePair(46, 10);
            }
            break;
          case 47: 
            if ((0x3ff000000000000L & l) != 0L) {
              addStatePair(47, 48);
            }
            break;
          case 49: 
            if ((0x280000000000L & l) != 0L) {
              addState(50);
            }
            break;
          case 50: 
            if ((0x3ff000000000000L & l) != 0L) {
              if (strKind > 7)
                strKind = 7;
              addStatePair(50, 10);
            }
            break;
          case 51: 
            if ((0x3ff000000000000L & l) != 0L) {
              addStateSpan(35, 37);
            }
            break;
          case 53: 
            if ((0x280000000000L & l) != 0L) {
              addState(54);
            }
            break;
          case 54: 
            if ((0x3ff000000000000L & l) != 0L) {
              addStatePair(54, 10);
            }
            break;
          case 55: 
            if ((0x3ff000000000000L & l) != 0L) {
              if (strKind > 4)
                strKind = 4;
              addStateSpan(0, 8);
            }
            break;
          case 56: 
            if ((0x3ff000000000000L & l) != 0L) {
              addStatePair(56, 57);
            }
            break;
          case 57: 
            if (curChar == '.') {
              if (strKind > 7)
                strKind = 7;
              addStateSpan(38, 40);
            }
            break;
          case 58: 
            if ((0x3ff000000000000L & l) != 0L) {
              if (strKind > 7)
                strKind = 7;
              addStateSpan(38, 40);
            }
            break;
          case 60: 
            if ((0x280000000000L & l) != 0L) {
              addState(61);
            }
            break;
          case 61: 
            if ((0x3ff000000000000L & l) != 0L) {
              if (strKind > 7)
                strKind = 7;
              addStatePair(61, 10);
            }
            break;
          case 62: 
            if ((0x3ff000000000000L & l) != 0L) {
              addStatePair(62, 63);
            }
            break;
          case 64: 
            if ((0x280000000000L & l) != 0L) {
              addState(65);
            }
            break;
          case 65: 
            if ((0x3ff000000000000L & l) != 0L) {
              if (strKind > 7)
                strKind = 7;
              addStatePair(65, 10);
            }
            break;
          case 66: 
            if ((0x3ff000000000000L & l) != 0L) {
              addStateSpan(41, 43);
            }
            break;
          case 68: 
            if ((0x280000000000L & l) != 0L) {
              addState(69);
            }
            break;
          case 69: 
            if ((0x3ff000000000000L & l) != 0L) {
              addStatePair(69, 10);
            }
            break;
          default: 
            break;
          }
        } while (startsAt != stackTop);
      } else if (curChar < '\u0080') {
        // For characters 64 to 127, the masks are indexed by the low six bits, so bit 0 stands for
        // character 64.
        long l = 1L << (curChar & 0x3F);
        do {
          switch (stateStack[(--startsAt)])
          {
          // Several states share one test. Here states 0 and 21 both lead to 21 and accept kind
          // 10.
          case 0: 
          case 21: 
            if ((0x7fffffe87fffffeL & l) != 0L) {
              if (strKind > 10)
                strKind = 10;
              addState(21);
            }
            break;
          case 2: 
            if ((0x100000001000000L & l) != 0L) {
              addState(3);
            }
            break;
          case 3: 
            if ((0x7e0000007eL & l) != 0L) {
              if (strKind > 4)
                strKind = 4;
              addStatePair(3, 4);
            }
            break;
          case 4: 
            if (((0x100000001000L & l) != 0L) && (strKind > 4))
              strKind = 4;
            break;
          case 7: 
            if ((0x2000000020L & l) != 0L) {
              addStateRange(44, 45);
            }
            break;
          case 10: 
            if (((0x5000000050L & l) != 0L) && (strKind > 7))
              strKind = 7;
            break;
          case 12: 
            if ((~0x10000000L & l) != 0L) {
              addStateSpan(19, 21);
            }
            break;
          case 13: 
            if (curChar == '\\')
              addStateRange(46, 48);
            break;
          case 14: 
            if ((0x14404410000000L & l) != 0L) {
              addStateSpan(19, 21);
            }
            break;
          case 23: 
          case 24: 
            if ((0x7fffffe87fffffeL & l) != 0L) {
              if (strKind > 11)
                strKind = 11;
              addState(24);
            }
            break;
          case 26: 
          case 27: 
            if ((0x7fffffe87fffffeL & l) != 0L) {
              if (strKind > 12)
                strKind = 12;
              addState(27);
            }
            break;
          // States 30 and 32 move on any character in this range, with no mask test.
          case 30: 
            addStateRange(49, 50);
            break;
          case 32: 
            addStateRange(51, 52);
            break;
          case 39: 
            if ((0x2000000020L & l) != 0L) {
              addStateRange(53, 54);
            }
            break;
          case 44: 
            if ((0x2000000020L & l) != 0L) {
              addStateRange(55, 56);
            }
            break;
          case 48: 
            if ((0x2000000020L & l) != 0L) {
              addStateRange(57, 58);
            }
            break;
          case 52: 
            if ((0x2000000020L & l) != 0L) {
              addStateRange(59, 60);
            }
            break;
          case 59: 
            if ((0x2000000020L & l) != 0L) {
              addStateRange(61, 62);
            }
            break;
          case 63: 
            if ((0x2000000020L & l) != 0L) {
              addStateRange(63, 64);
            }
            break;
          case 67: 
            if ((0x2000000020L & l) != 0L) {
              addStateRange(65, 66);
            }
            break;
          default: 
            break;
          }
        } while (startsAt != stackTop);
      }
      else {
        // Above 127, the character is split into a high byte and a low byte. For example, 0x3042
        // gives hiByte 48 and hiBitMask 0, l = 1L << 48, loIndex 1 and loMask = 1L << 2, and
        // matchesSetB then tests bitsetPlane4[1] against loMask.
        int hiByte = curChar >> 8;
        int hiBitMask = hiByte >> 6;
        long l = 1L << (hiByte & 0x3F);
        int loIndex = (curChar & 0xFF) >> 6;
        long loMask = 1L << (curChar & 0x3F);
        do
        {
          switch (stateStack[(--startsAt)])
          {
          case 0: 
          case 21: 
            if (matchesSetB(hiByte, hiBitMask, loIndex, l, loMask)) {
              if (strKind > 10)
                strKind = 10;
              addState(21);
            }
            break;
          case 12: 
            if (matchesSetA(hiByte, hiBitMask, loIndex, l, loMask))
              addStateRange(19, 21);
            break;
          case 23: 
          case 24: 
            if (matchesSetB(hiByte, hiBitMask, loIndex, l, loMask)) {
              if (strKind > 11)
                strKind = 11;
              addState(24);
            }
            break;
          case 26: 
          case 27: 
            if (matchesSetB(hiByte, hiBitMask, loIndex, l, loMask)) {
              if (strKind > 12)
                strKind = 12;
              addState(27);
            }
            break;
          case 30: 
            if (matchesSetA(hiByte, hiBitMask, loIndex, l, loMask))
              addStateRange(49, 50);
            break;
          case 32: 
            if (matchesSetA(hiByte, hiBitMask, loIndex, l, loMask))
              addStateRange(51, 52);
            break;
          default: 
            break;
          }
        } while (startsAt != stackTop);
      }
      // Each character that reaches an accepting state overwrites matchedKind and matchOffset, so
      // when the loop ends they describe the longest match. Offsets count from the token start, so
      // the first character is position 0.
      if (strKind != Integer.MAX_VALUE) {
        matchedKind = strKind;
        matchOffset = curPos;
        strKind = Integer.MAX_VALUE;
      }
      curPos++;
      // Swap the two halves of the state stack for the next character.
      int newCount = startsAt = stackSize;
      stackSize = stackTop;
      // If no successor was pushed, newCount equals the new base, so no state is live and curPos
      // is returned. For example, with stackTop 0 and nothing added, newCount is 70 and the new
      // stackTop is also 70.
      if (newCount == (stackTop = 70 - stackTop))
        return curPos;
      // End of input also ends the run. The returned curPos counts the characters read so far.
      try { curChar = charStream.readChar();
      } catch (IOException e) { return curPos; }
    }
  }

  /**
   * When hiByte is 0, this looks up the low byte in bitsetPlane2. For any other hiByte, it tests
   * the hiByte's own bit in bitsetPlane1, so membership depends on the high byte alone.
   */
  private static final boolean matchesSetA(int hiByte, int hiIndex, int loIndex, long hiMask, long loMask)
  {
    switch (hiByte) {
    case 0:  return (bitsetPlane2[loIndex] & loMask) != 0L;
    }
    return (bitsetPlane1[hiIndex] & hiMask) != 0L;
  }

  /**
   * Five high bytes have their own 256-bit table, indexed by the low byte. Every other high byte
   * falls back to bitsetPlane0, indexed by the high byte itself.
   */
  private static final boolean matchesSetB(int hiByte, int hiIndex, int loIndex, long hiMask, long loMask)
  {
    switch (hiByte) {
    case 48:  return (bitsetPlane4[loIndex] & loMask) != 0L;
    case 49:  return (bitsetPlane5[loIndex] & loMask) != 0L;
    case 51:  return (bitsetPlane6[loIndex] & loMask) != 0L;
    case 61:  return (bitsetPlane7[loIndex] & loMask) != 0L;
    case 0:  return (bitsetPlane3[loIndex] & loMask) != 0L;
    }
    return (bitsetPlane0[hiIndex] & hiMask) != 0L;
  }

  /**
   * Each plane holds 256 bits as four longs. Index i covers values 64*i to 64*i + 63, and the bit
   * within the long is the value modulo 64.
   */
  private static long[] bitsetPlane1 = { -2L, -1L, -1L, -1L };

  private static long[] bitsetPlane2 = { 0L, 0L, -1L, -1L }; private static long[] bitsetPlane0; private static long[] bitsetPlane3; private static long[] bitsetPlane4 = { 0L, -1L, -1L, -1L };
  private static long[] bitsetPlane5 = { -1L, -1L, 65535L, 0L };
  private static long[] bitsetPlane6 = { -1L, -1L, 0L, 0L };
  private static long[] bitsetPlane7 = { 70368744177663L, 0L, 0L, 0L };
  public CharTokenManager(CharStream charStream)
  {
    PrintStream out = System.out;
    // stateStamps has one slot per state, 70 in all, and stateStack has twice that for the two
    // halves. Both arrays start at zero like moveStamp, and nfaMove raises moveStamp before its
    // first addState, so no state counts as already added.
    stateStamps = new int[70];
    stateStack = new int[70 * 2];
    lexState = 0;
    tempState = 0;
    
    this.charStream = charStream;
  }

  private CharTokenManager(CharStream charStream, int lexState) {
    this(charStream);
    setLexicalState(lexState);
  }

  /**
   * Puts the scanner back in its starting state for a new stream. clearStateStamps forgets which
   * states were added in earlier runs.
   */
  public final void reset(CharStream charStream) {
    stackSize = 0;
    matchOffset = 0;
    lexState = 0;
    this.charStream = charStream;
    clearStateStamps();
  }

  private final void clearStateStamps() {
    // Stamps start one below moveStamp's lowest value, so the first increment cannot match any
    // slot.
    moveStamp = -2147483647;
    for (int i = 70; i-- > 0;)
      stateStamps[i] = Integer.MIN_VALUE;
  }

  private void resetWithState(CharStream charStream, int lexState) {
    reset(charStream);
    setLexicalState(lexState);
  }

  private void setLexicalState(int lexState) {
    // Only lexical state 0 exists. Any other value throws a TokenMgrError with code 2 and leaves
    // the state as it was.
    if ((lexState > 0) || (lexState < 0))
      throw new TokenMgrError(new StringBuffer("Error: Ignoring invalid lexical state : ").append(lexState).append(". State unchanged.").toString(), 2);
    this.lexState = lexState;
  }

  /**
   * Builds a Token from matchedKind, so it must run after a match has been recorded. Kinds with a
   * fixed text in tokenImages use it; a null entry means the text is taken from the characters the
   * stream has gathered for the token.
   */
  private final Token createToken()
  {
    int kind = matchedKind;
    Token result = new Token();
    result.kind = matchedKind;
    String image = tokenImages[matchedKind];
    result.image = image == null ? charStream.getImage() : image;
    result.beginLine = charStream.getBeginLine();
    result.beginColumn = charStream.getBeginColumn();
    charStream.getEndLine();
    charStream.getEndColumn();
    return result;
  }

  public final Token getNextToken()
  {
    int curPos;
    
    for (;;)
    {
      try
      {
        // beginToken starts a new token in the stream. If no input is left, a token of kind 0 is
        // returned, and its fixed text is the first entry of tokenImages.
        curChar = charStream.beginToken();
      } catch (IOException e) {
        matchedKind = 0;
        Token result = createToken();
        return result;
      }
      
      // MAX_VALUE marks "no match yet". A run that never reaches an accepting state leaves it
      // there and leads to the error path.
      matchedKind = Integer.MAX_VALUE;
      matchOffset = 0;
      CharTokenManager curTokenManager = this;
      
      int newPos;
      
      switch (curChar) {
      case '{':  newPos = curTokenManager.stopAtPos(0, 15);	break;
      case '}':  newPos = curTokenManager.stopAtPos(0, 16);	break;
      case '[':  newPos = curTokenManager.stopAtPos(0, 17);	break;
      case ']':  newPos = curTokenManager.stopAtPos(0, 18);	break;
      
      default:  newPos = curTokenManager.nfaMove(0, 0);	break;
      }
      
      
      curPos = newPos;
      if (matchedKind != Integer.MAX_VALUE)
      {
        // The machine may read past the end of the best match. Backing up curPos - matchOffset - 1
        // characters leaves the stream just after it. For example, curPos 5 and matchOffset 2 give
        // a backup of 2, keeping three characters.
        if (matchOffset + 1 < curPos)
          charStream.backup(curPos - matchOffset - 1);
        // Kinds whose bit is set in skipBits are returned as tokens. Any other match is dropped,
        // and the loop scans again from where the match ended.
        if ((skipBits[(matchedKind >> 6)] & 1L << (matchedKind & 0x3F)) != 0L) {
          Token result = createToken();
          return result;
        }
        
      }
      else
        break;
    }
    
    // The error path is reached when no kind matched at the token start. The error position starts
    // at the stream's end line and column.
    int error_line = charStream.getEndLine();
    int error_column = charStream.getEndColumn();
    String error_after = null;
    boolean EOFSeen = false;
    // This probes for more input; a successful read is undone at once. At end of input, the column
    // moves one past the bad character, or a line break moves the error to column 0 of the next
    // line.
    try { charStream.readChar();charStream.backup(1); } catch (IOException e1) { EOFSeen = true;
      error_after = curPos <= 1 ? "" : charStream.getImage();
      if ((curChar == '\n') || (curChar == '\r')) {
        error_line++;
        error_column = 0;
      }
      else {
        error_column++;
      }
    }
    if (!EOFSeen) {
      // When input remains, one more character is backed up before the gathered text is taken. A
      // run that read at most one character reports empty text.
      charStream.backup(1);
      error_after = curPos <= 1 ? "" : charStream.getImage();
    }
    throw new TokenMgrError(EOFSeen, lexState, error_line, error_column, error_after, curChar, 0);
  }

  static {
    // This is set B's fallback table, indexed by hiByte >> 6 and tested with the hiByte's own bit.
    long[] arrayOfLong = new long[4];arrayOfLong[0] = 2301339413881290750L;arrayOfLong[1] = -16384L;arrayOfLong[2] = 4294967295L;arrayOfLong[3] = 432345564227567616L;bitsetPlane0 = arrayOfLong;
  }

  static {
    // Only entry 3 is nonzero; entries 0 to 2 stay zero from array creation. So for hiByte 0, low
    // bytes below 192 never match set B.
    long[] arrayOfLong = new long[4];
    arrayOfLong[3] = -36028797027352577L;
    bitsetPlane3 = arrayOfLong;
  }

  static {
    // This is the flat successor list that addStateSpan, addStateRange and addStatePairAt index
    // into. Each call names an inclusive span of positions, not state numbers.
    nextStates = new int[] { 35, 4, 56, 57, 62, 63, 66, 67, 10, 35, 1, 36, 42, 47, 51, 30, 31, 32, 33, 12, 13, 15, 6, 7, 10, 12, 13, 17, 15, 38, 39, 10, 43, 44, 10, 51, 52, 10, 58, 59, 10, 66, 67, 10, 8, 9, 14, 16, 18, 30, 31, 32, 33, 40, 41, 45, 46, 49, 50, 53, 54, 60, 61, 64, 65, 68, 69 };
  }

  static {
    // The table is indexed by token kind. Kinds 15 to 18 always have their single bracket
    // character as text, and null entries take their text from the input.
    tokenImages = new String[] { "", null, null, null, null, null, null, null, null, null, null, null, null, null, null, "{", "}", "[", "]" };
  }

  static {
    String[] arrayOfString = new String[1];arrayOfString[0] = "DEFAULT";
  }
    
  static { long[] arrayOfLong = new long[1];arrayOfLong[0] = 499345L;skipBits = arrayOfLong; }
    
  /**
   * One bit per token kind, at word kind >> 6 and bit kind & 63.
   */
  private static long[] skipBits;
  private static int[] nextStates; private static String[] tokenImages; private static String[] lexStateNames; private static long[] jjtoToken;
  /**
   * stateStamps holds the moveStamp value from when each state was last pushed by addState.
   */
  private final int[] stateStamps;
  private CharStream charStream;
  /**
   * curChar is the character being fed to the state machine, shared by getNextToken, nfaMove and
   * advanceAndMove.
   */
  private char curChar;
  /**
   * stackSize is the next free slot in the half of stateStack receiving successor states.
   */
  private int stackSize;
  private final int[] stateStack;
  /**
   * matchedKind is the kind of the best match so far, or Integer.MAX_VALUE while none is found.
   */
  private int matchedKind;
  /**
   * matchOffset is the offset of the last character of that match from the token start.
   */
  private int matchOffset;
  
  private int lexState;
  private int tempState;
  /**
   * moveStamp is raised once per character in nfaMove, and addState compares it against
   * stateStamps.
   */
  private int moveStamp;
}
