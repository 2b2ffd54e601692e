// Stand-in for the Kontagent analytics SDK (not served by any registry): a type named in a listener's signature.
package com.kontagent.session;

public interface ISession {
}
