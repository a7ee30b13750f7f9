/*
 * An empty final class with a package-private no-argument constructor and no members.
 */
package unnamed;

final class ValidationConstants {



    ValidationConstants() {
    }

}
