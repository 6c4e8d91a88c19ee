// Stand-in for the Kotlin compiler's function-reference base class that PipelineFactory extends.
package kotlin.jvm.internal;

public class h_2 extends FunctionReferenceImpl {
    public h_2(int arity, Object receiver, Class owner, String name, String signature, int flags, int extra) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
