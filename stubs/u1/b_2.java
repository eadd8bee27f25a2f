// Stand-in for the customer-service chat SDK's set-up callback (not served by any registry; the code names it by
// the short name u1.b_2): a = init failed (reason), b = init done.
package u1;

public interface b_2 {

    void a(String error);

    void b();
}
