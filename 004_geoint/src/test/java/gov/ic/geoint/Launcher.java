package gov.ic.geoint;

import javax.ejb.embeddable.EJBContainer;

/**
 * Deploys this module into the embedded EJB container and undeploys it when
 * a line, or the end of input, arrives on standard input.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        // try-with-resources closes, and so undeploys, the container even if reading input throws.
        try (EJBContainer container = EJBContainer.createEJBContainer()) {
            System.out.println("Deployed. Press Enter to undeploy.");
            System.in.read();
        }
    }
}
