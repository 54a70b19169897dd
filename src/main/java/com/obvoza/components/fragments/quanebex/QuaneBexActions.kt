/*
 * Builds the navigation directions used to leave the threat screen. A companion factory returns
 * either a plain action-only direction to the certificates screen or one of three data classes,
 * each wrapping a single threat model. Each wrapper's arguments getter packs its model into a
 * fresh Bundle under a fixed key. It picks Parcelable or Serializable by checking the declared
 * model class at runtime, and throws if neither applies. Callers hand these objects to a
 * NavController, which reads actionId and arguments.
 */
package com.obvoza.components.fragments.quanebex

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import com.gallarix.core.shared.model.LocalFileThreatInfo
import com.gallarix.core.shared.model.PropertyInfo
import java.io.Serializable
import app.resources2.ViewIdRes

class QuaneBexActions(){
    /**
     * Naming the companion ActionFactory still lets callers write
     * QuaneBexActions.propertyAction(...) without an instance.
     */
    companion object ActionFactory {

        /**
         * The certificates route carries no data, so ActionOnlyNavDirections is enough; its
         * arguments are an empty Bundle.
         */
        fun certificatesAction(): NavDirections {
            return ActionOnlyNavDirections(ViewIdRes.action_go_to_certificates_fragment)
        }

        fun attributeInfoAction(attributeInfo: DeviceDetectedAttributeInfo): NavDirections {
            return AttributeInfoAction(attributeInfo)
        }

        fun localFileAction(localFileThreatInfo: LocalFileThreatInfo): NavDirections {
            return LocalFileInfoAction(localFileThreatInfo)
        }
        fun propertyAction(propertyInfo: PropertyInfo): NavDirections {
            return PropertyInfoAction(propertyInfo)
        }
    }

    data class AttributeInfoAction(val attributeInfo: DeviceDetectedAttributeInfo) : NavDirections {
        /**
         * The destination id is fixed per class; only the wrapped model varies between instances.
         */
        override val actionId: Int = ViewIdRes.action_go_to_attribute_fragment

        // Stores the argument as Parcelable when possible, otherwise as Serializable
        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments, so the model is packed again
                // each time navigation asks for it.
                val result = Bundle()
                // The check uses the declared class, not the runtime instance. Parcelable is
                // tested first, so a type implementing both interfaces is stored with
                // putParcelable. The key "attribute_info" must match the name the destination
                // reads.
                if (Parcelable::class.java.isAssignableFrom(DeviceDetectedAttributeInfo::class.java)) {
                    result.putParcelable("attribute_info", this.attributeInfo as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DeviceDetectedAttributeInfo::class.java)) {
                    result.putSerializable("attribute_info", this.attributeInfo as Serializable)
                } else {
                    // The exception is raised lazily, when the NavController reads arguments
                    // during navigate, not when the action is created.
                    throw UnsupportedOperationException(
                        DeviceDetectedAttributeInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }

        /**
         * This replaces the generated data-class toString; equals and hashCode still compare the
         * single wrapped field.
         */
        override fun toString(): String = "ActionGoToAttributeFragment(attributeInfo=$attributeInfo)"
    }

    data class LocalFileInfoAction(val localFileThreatInfo: LocalFileThreatInfo) : NavDirections {
        override val actionId: Int = ViewIdRes.action_go_to_local_file_fragment

        // Stores the argument as Parcelable when possible, otherwise as Serializable
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The same Parcelable-first, then Serializable, scheme applies, under the key
                // "local_file_threat_info".
                if (Parcelable::class.java.isAssignableFrom(LocalFileThreatInfo::class.java)) {
                    result.putParcelable("local_file_threat_info", this.localFileThreatInfo as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LocalFileThreatInfo::class.java)) {
                    result.putSerializable("local_file_threat_info", this.localFileThreatInfo as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        LocalFileThreatInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }

        override fun toString(): String = "ActionGoToLocalFileFragment(localFileThreatInfo=$localFileThreatInfo)"
    }

    data class PropertyInfoAction(val propertyInfo: PropertyInfo) : NavDirections {
        override val actionId: Int = ViewIdRes.action_go_to_property_fragment

        // Stores the argument as Parcelable when possible, otherwise as Serializable
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The same Parcelable-first, then Serializable, scheme applies, under the key
                // "property_info".
                if (Parcelable::class.java.isAssignableFrom(PropertyInfo::class.java)) {
                    result.putParcelable("property_info", this.propertyInfo as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PropertyInfo::class.java)) {
                    result.putSerializable("property_info", this.propertyInfo as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        PropertyInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }

        override fun toString(): String = "ActionGoToPropertyFragment(propertyInfo=$propertyInfo)"
    }

}
