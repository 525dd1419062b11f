package ui.data;

/** A script's detail from the store. [store] completes it. */
public class DetailData {
}
