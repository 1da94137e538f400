package descriptor.lookup;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import org.jetbrains.annotations.NotNull;

public final class PlatformDependentNames {

   /**
    * Built once, so every call returns the same FqName instance.
    */
   @NotNull
   private static final FqName PLATFORM_DEPENDENT_NAME = new FqName("kotlin.internal.PlatformDependent");

   @NotNull
   public static final FqName getPlatformDependentName() {
      return PLATFORM_DEPENDENT_NAME;
   }
}
