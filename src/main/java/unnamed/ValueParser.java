/*
 * Parses a token stream into values and hands each one, in order, to the handler's consumer.
 * Integer and decimal tokens become Integer and Double, quoted strings lose their outer
 * characters, and other accepted kinds become Literal objects tagged with a numeric code. Tokens
 * form a linked chain that hangs off a blank sentinel. getNextKind peeks at the next kind and
 * caches it, while consumeToken and advanceToken move along the chain and raise a generation
 * counter. failureGen records the generation at which each choice point found no match, so
 * generateParseException can list the kinds that were expected there. On a failure, parse prints
 * the trace, skips input through recover and returns.
 */
package unnamed;

import java.io.InputStream;
import java.io.Reader;
import java.util.Vector;

public final class ValueParser implements ParserConstants
{
	
  private CharTokenManager tokenManager;
  private CharStream charStream;

  /**
   * The last consumed token. It starts as a blank sentinel whose next field heads the chain of
   * tokens read so far.
   */
  private Token token;
  private Token lookahead;
  /**
   * Kind of the token after token, or -1 when it has not been looked up yet. Every move along the
   * chain resets it.
   */
  private int nextKind;
  /**
   * Counts consumed tokens. A failureGen entry equal to this value means that choice point failed
   * at the current position.
   */
  private int generation;
  /**
   * One slot per choice point in parse, indexed like expectedMasks, holding -1 until that point
   * fails.
   */
  private final int[] failureGen = new int[3];
  // token kinds expected at each choice point, one bit per kind
  private final int[] expectedMasks = {
    0x79E90,
    0x1E90,
    0x79E90,
  };


  /**
   * Builds and discards an exception so that failKind is cleared. It then collects the text of
   * each skipped token until one of kind skipUntil has been consumed or the next token has kind 0,
   * and prints that text. If the next token already has kind 0, nothing is consumed.
   */
  private void recover(int skipUntil) {
    generateParseException();

    String sk = "";
    while (true) {
      if (peekToken(0).kind == 0) break;
      sk += advanceToken().image;
      if (token.kind == skipUntil) {
        break;
      }
    }
    System.out.println("Ignoriere >" + sk + "<");
  }

/**
 * Reads one value per pass until the next kind is not an accepted start. That token is left
 * unconsumed and failureGen[0] is marked. A failure inside a value ends the call after recovery,
 * so any remaining input needs another call.
 */
public final void parse(ParseHandler pr)
{
    
try
{ label_5:
  while (true)
  {
    int c = (nextKind == -1) ? getNextKind() : nextKind;
    switch (c)
    {
      case 4:
      case 7:
      case 9:
      case 10:
      case 11:
      case 12:
      case 15:
      case 16:
      case 17:
      case 18:
      {
          // Reads the cached kind again, so c keeps the value matched by the outer switch.
          c = (nextKind == -1) ? getNextKind() : nextKind;
          switch (c) {
          case 4:
          case 7:
          case 9:
          case 10:
          case 11:
          case 12:
              c = (nextKind == -1) ? getNextKind() : nextKind;
              switch (c) {
              case 4:
              
                  Token int_tok =  consumeToken(4);
                  
                  try
                  {
                    // An image that does not fit an int raises NumberFormatException, which is
                    // reported as a ParseException2 and so leads to recovery.
                    pr.consumer.accept(new Integer(int_tok.image));
                  }
                  catch (NumberFormatException nfe)
                  {
                    throw new ParseException2(nfe.toString());
                  }
                  catch (LexicalError le)
                  {
                    throw new ParseException2(le.toString());
                  }
     break;
              case 7:
                  Token dbl_tok =  consumeToken(7);
                  
                  try
                  {
                    pr.consumer.accept(new Double(dbl_tok.image));
                  }
                  catch (NumberFormatException nfe)
                  {
                    throw new ParseException2(nfe.toString());
                  }
                  catch (LexicalError le)
                  {
                    throw new ParseException2(le.toString());
                  }
     break;
              case 9:
                  Token str_tok = consumeToken(9);
                  
                  try
                  {
                    // Drops the first and last characters: an image of length 5 yields its
                    // characters at positions 1 to 3.
                    pr.consumer.accept(str_tok.image.substring(1, str_tok.image.length() - 1));
                  }
                  catch (LexicalError le)
                  {
                    throw new ParseException2(le.toString());
                  }
     break;
              case 10:
                  Token bool_tok = consumeToken(10);
                  try {
                      pr.consumer.accept((Object) new Literal(bool_tok.image, 0));
                  } 
                  
                  catch (LexicalError le)
                  {
                    throw new ParseException2(le.toString());
                  }
     break;
              case 11:
              	Token ver_tok = consumeToken(11);
              	try {
                  // Drops only the first character of the image.
                  pr.consumer.accept((Object) new Literal(ver_tok.image.substring(1, ver_tok.image.length()), 1));
                      } 
                      
                      catch (LexicalError le)
                      {
                        throw new ParseException2(le.toString());
                      }
       break;
              case 12:
                  Token verTxt_tok = consumeToken(12);
                  try {
                    // Drops the first two characters of the image.
                    pr.consumer.accept((Object) new Literal(verTxt_tok.image.substring(2, verTxt_tok.image.length()), 6));
                        } 
                        
                        catch (LexicalError le)
                        {
                          throw new ParseException2(le.toString());
                        }
         break;
              default: 
            	  failureGen[1] = generation;
            	  consumeToken(-1);
            	  throw new ParseException2();
              }
     break;
              
          case 15:
              consumeToken(15);
              try {
                // These kinds carry no text, so each Literal gets null together with its code.
                pr.consumer.accept((Object) new Literal(null, 4));
                    } 
                    
                    catch (LexicalError le)
                    {
                      throw new ParseException2(le.toString());
                    }
     break;
          case 16:
              consumeToken(16);
              try {
                pr.consumer.accept((Object) new Literal(null, 5));
                    } 
                    
                    catch (LexicalError le)
                    {
                      throw new ParseException2(le.toString());
                    }
     break;
          case 17:
              consumeToken(17);
              try {
                pr.consumer.accept((Object) new Literal(null, 7));
                    } 
                    
                    catch (LexicalError le)
                    {
                      throw new ParseException2(le.toString());
                    }
     break;
              
              
          case 18:
              consumeToken(18);
              try {
                pr.consumer.accept((Object) new Literal(null, 8));
                    } 
                    
                    catch (LexicalError le)
                    {
                      throw new ParseException2(le.toString());
                    }
     break;
          default: 
        	  failureGen[2] = generation;
        	  consumeToken(-1);
        	  throw new ParseException2();
          }
          
      }
    
      break;
      default: 
    	  failureGen[0] = generation;
    	  break label_5;
    }
  }
}


catch (ParseException2 pe)
{
	// Consuming kind 1 or reaching kind 0 ends the skip, and then parse returns.
	pe.printStackTrace();
	 recover(1);
}
}




/** Constructor with InputStream. */
public ValueParser(java.io.InputStream is) {
     charStream = new CharStream(is, 1, 1, (byte) 0);
  
    tokenManager = new CharTokenManager(charStream);
  // The sentinel lets consumeToken and getNextKind always read token.next, even before the first
  // token has been fetched.
  token = new Token();
  nextKind = -1;
  generation = 0;
  // -1 can never equal generation, which starts at 0 and only grows, so no choice point counts as
  // failed before parsing begins.
  for (int i = 0; i < 3; i++) failureGen[i] = -1;
}






private void reInit(java.io.InputStream is) {
     charStream.reInit(is, 1, 1);
  
  tokenManager.reset(charStream);
  token = new Token();
  nextKind = -1;
  generation = 0;
  for (int i = 0; i < 3; i++) failureGen[i] = -1;
}


/** Constructor. */
private ValueParser(java.io.Reader stream) {
     charStream = new CharStream(stream, 1, 1);
  tokenManager = new CharTokenManager(charStream);
  token = new Token();
  nextKind = -1;
  generation = 0;
  for (int i = 0; i < 3; i++) failureGen[i] = -1;
}

/** Reinitialise. */
private void reInit(java.io.Reader stream) {
     charStream.reInit(stream, 1, 1);
  tokenManager.reset(charStream);
  token = new Token();
  nextKind = -1;
  generation = 0;
  for (int i = 0; i < 3; i++) failureGen[i] = -1;
}

/** Constructor with a token manager. */
private ValueParser(CharTokenManager tm) {
  tokenManager = tm;
  token = new Token();
  nextKind = -1;
  generation = 0;
  for (int i = 0; i < 3; i++) failureGen[i] = -1;
}

/** Reinitialise. */
private void reInit(CharTokenManager tm) {
  tokenManager = tm;
  token = new Token();
  nextKind = -1;
  generation = 0;
  for (int i = 0; i < 3; i++) failureGen[i] = -1;
}


private final Token consumeToken(int kind) throws ParseException2 {
  Token oldToken;

  
  // Reuses a token already fetched by lookahead before asking the token manager, so peeking and
  // consuming see the same token.
  if ((oldToken = token).next != null) token = token.next;
  else token = token.next = tokenManager.getNextToken();

  // The cached kind belonged to the old position, so it is cleared.
  nextKind = -1;
  if (token.kind == kind) {
    generation++;
    return token;
  }
  // On a mismatch the position is restored, but the fetched token stays linked, so the next lookup
  // sees it again. failKind makes generateParseException list the kind that was wanted.
  token = oldToken;
  failKind = kind;
  throw generateParseException();
}



/**
 * Moves on whatever the kind is, which lets recover skip tokens that would fail consumeToken.
 */
private Token advanceToken() {
  if (token.next != null) token = token.next;
  else token = token.next = tokenManager.getNextToken();

  nextKind = -1;
  generation++;
  return token;
}

private Token peekToken(int index) {
  Token t = token;
  // The loop body runs once, so this returns the token right after token, fetching and linking it
  // if needed, without moving token.
  for (int i = 0; i <= 0; i++) {
    if (t.next != null) t = t.next;
    else t = t.next = tokenManager.getNextToken();
  }
  return t;
}

private final int getNextKind() {
  // Fetches and links the next token when none is chained, without moving token, and caches its
  // kind in nextKind.
  if ((lookahead = token.next) == null) {
    return nextKind = (token.next = tokenManager.getNextToken()).kind;
  }
  return nextKind = lookahead.kind;
}

private Vector expansions = new Vector<>();

private int[] currentExpansion;

private int failKind = -1;

private ParseException2 generateParseException() {
	expansions.removeAllElements();
  boolean[] la1tokens = new boolean[19];
  for (int i = 0; i < 19; i++) {
    la1tokens[i] = false;
  }
  // The single kind from a failed consumeToken is used once and then forgotten.
  if (failKind >= 0) {
    la1tokens[failKind] = true;
    failKind = -1;
  }
  for (int i = 0; i < 3; i++) {
    // Only choice points that failed after the last consumed token add their expected kinds. Older
    // failures have a smaller generation and are ignored.
    if (failureGen[i] == generation) {
      for (int i2 = 0; i2 < 32; i2++) {
        if ((expectedMasks[i] & (1<<i2)) != 0) {
          la1tokens[i2] = true;
        }
      }
    }
  }
  // Each flagged kind becomes a one-element sequence. For example, with failKind 4 and no matching
  // failureGen entry, the result holds just {4}.
  for (int i = 0; i < 19; i++) {
    if (la1tokens[i]) {
      currentExpansion = new int[1];
      currentExpansion[0] = i;
      expansions.addElement(currentExpansion);
    }
  }
  
	int[][] exptokseq = new int[expansions.size()][];
	for (int i = 0; i < expansions.size(); i++) {
	exptokseq[i] = (int[])expansions.elementAt(i);
	}
  
  // tokenImage comes from ParserConstants. token is the last consumed token, so the exception
  // points just before the offending one.
  return new ParseException2(token, exptokseq, tokenImage);
}


private static void noOp() { }

private static void noOpAlt() { }

}
