/*
 * Node in a singly linked list that pairs an ASM Label with an int position.
 */
package unnamed;

import org.objectweb.asm.Label;

public class LabelNode {
    public Label label;
    public int position;
    public LabelNode next;
}
