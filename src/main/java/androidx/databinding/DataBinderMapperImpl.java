package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's own layout bindings and their dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.obvoza.security.fox.DataBinderMapperImpl());
    }
}
