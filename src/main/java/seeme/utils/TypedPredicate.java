package seeme.utils;

/**
 * A predicate on objects of one type.
 */
public abstract class TypedPredicate<T> {

	protected abstract boolean evaluateTyped(T aObject);

	/** Evaluates the object as a T; an object of another type throws a ClassCastException. */
	@SuppressWarnings("unchecked")
	public boolean evaluate(Object aObject) {
		return evaluateTyped((T) aObject);
	}
}
