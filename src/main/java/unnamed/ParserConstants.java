package unnamed;

/* token kinds of the ValueParser and the CharTokenManager */
public interface ParserConstants
{
    int EOF = 0;
    int WHITESPACE = 1;
    int COMMENT_LF = 2;
    int COMMENT_CR = 3;
    int INTEGER = 4;
    int DECIMAL = 5;
    int HEX = 6;
    int FLOAT = 7;
    int EXPONENT = 8;
    int STRING = 9;
    int IDENTIFIER = 10;
    int KEY = 11;
    int IMMEDIATE = 12;
    int LETTER = 13;
    int PART_LETTER = 14;
    int PROC_BEGIN = 15;
    int PROC_END = 16;
    int ARRAY_BEGIN = 17;
    int ARRAY_END = 18;

    /* how each kind is shown in error messages */
    String[] tokenImage = {
        "<EOF>",
        "<WHITESPACE>",
        "<COMMENT>",
        "<COMMENT>",
        "<INTEGER>",
        "<DECIMAL>",
        "<HEX>",
        "<FLOAT>",
        "<EXPONENT>",
        "<STRING>",
        "<IDENTIFIER>",
        "<KEY>",
        "<IMMEDIATE>",
        "<LETTER>",
        "<PART_LETTER>",
        "\"{\"",
        "\"}\"",
        "\"[\"",
        "\"]\"",
    };
}
