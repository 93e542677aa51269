/*
 * Wraps Android and Java APIs in plain top-level functions that build a class loader, an exception
 * and a priority queue, or forward to one view method each. The functions share no state and need
 * no call order.
 */
package kotlin.io.path

import android.view.ViewStructure
import android.view.autofill.AutofillId
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputLayout
import dalvik.system.DelegateLastClassLoader
import java.nio.file.FileSystemException
import java.util.Comparator
import java.util.PriorityQueue

internal fun getAutofillIdOf(view: TextInputLayout): AutofillId? = view.autofillId

/**
 * Passes both arguments unchanged; this loader searches classPath before asking parent.
 */
internal fun newDelegateLastClassLoader(
  classPath: String?,
  parent: ClassLoader?,
): DelegateLastClassLoader = DelegateLastClassLoader(classPath, parent)

internal fun newFileSystemException(file: String?): FileSystemException = FileSystemException(file)

/**
 * A null comparator makes the queue order its elements by their natural ordering.
 */
internal fun newPriorityQueue(comparator: Comparator<Any?>?): PriorityQueue<Any?> =
  PriorityQueue(comparator)

/**
 * The body is empty, so calling it has no effect.
 */
internal fun noOp() {

  /* no-op */
}

internal fun AppBarLayout.setKeyboardCluster(value: Boolean) {
  setKeyboardNavigationCluster(value)
}

/**
 * Forwards structure and flags unchanged to the view's own autofill structure method.
 */
internal fun TextInputLayout.provideAutofillStructure(structure: ViewStructure?, flags: Int) {
  onProvideAutofillStructure(structure, flags)
}

internal fun otherNoOp() {

  /* no-op */
}

internal fun TextInputLayout.provideAutofillVirtualStructure(
  structure: ViewStructure?,
  flags: Int,
) {
  onProvideAutofillVirtualStructure(structure, flags)
}

internal fun lastNoOp() {

  /* no-op */
}
