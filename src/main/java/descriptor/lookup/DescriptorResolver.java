package descriptor.lookup;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Looks up class descriptors, either by class id or by a package name together with a simple name.
 */
public interface DescriptorResolver {

   @Nullable
   ClassDescriptor findClassDescriptor(@NotNull ClassId classId);

   boolean hasDescriptor(@NotNull FqName fqName, @NotNull Name name);

   @NotNull
   Collection<ClassDescriptor> findDescriptors(@NotNull FqName fqName);
}
