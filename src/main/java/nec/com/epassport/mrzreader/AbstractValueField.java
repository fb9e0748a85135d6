/*
 * Base type giving every subclass one public, mutable String field.
 */
package nec.com.epassport.mrzreader;

public abstract class AbstractValueField {
    public String value;
}
