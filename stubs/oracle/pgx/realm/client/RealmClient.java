// Stand-in for the graph engine's realm client type, which the graph server's client implements.
package oracle.pgx.realm.client;

public interface RealmClient {
}
