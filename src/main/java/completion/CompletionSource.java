/*
 * Stores one result and marks completion; a later setResult overwrites the result.
 */
package completion;

public class CompletionSource {
    public Object result;
    public boolean complete;

    public void setResult(Object result) {
        this.result = result;
        complete = true;
    }
}
